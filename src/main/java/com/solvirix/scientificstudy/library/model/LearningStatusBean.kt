package com.solvirix.scientificstudy.library.model

/** The learning statuses of the school (userPref.learTechStatusData). */
class LearningStatusBean {
    var rcode: Int? = null
    var msg: String? = null
    var data: ArrayList<LearningStatusModel>? = null
}
