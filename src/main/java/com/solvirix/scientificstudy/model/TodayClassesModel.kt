package com.solvirix.scientificstudy.model

/** An online class scheduled for a class (date yyyy-MM-dd, startTime HH:mm). */
class TodayClassesModel {
    var id: Int = 0
    var title: String? = null
    var date: String? = null
    var startTime: String? = null
    var link: String? = null
    var teacherName: String? = null
}
