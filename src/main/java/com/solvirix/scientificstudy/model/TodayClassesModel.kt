package com.solvirix.scientificstudy.model

/** An online class scheduled for a class. */
class TodayClassesModel {
    var id: Int = 0
    var title: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var link: String? = null
}
