package com.solvirix.scientificstudy.activity.model

/** One activity row of an online exam. */
class ActivityData {
    var id: Int = 0
    var subHeader: String? = null
    var title: String? = null
    var link: String? = null
}
