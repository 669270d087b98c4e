package com.solvirix.scientificstudy.classroom.model

import com.solvirix.scientificstudy.activity.model.ActivityData

/** An exam of a class with its activity rows. */
class ExamModel {
    var id: Int = 0
    var name: String? = null
    var cardType: String? = null
    var link: String? = null
    var activities: ArrayList<ActivityData>? = null
}
