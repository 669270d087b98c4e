package com.solvirix.scientificstudy.Base.navigator

/** Implemented by the host activity: reload the class room after classes changed. */
interface MainNavigator {
    fun classListener()
}
