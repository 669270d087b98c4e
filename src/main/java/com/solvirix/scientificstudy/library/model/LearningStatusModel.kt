package com.solvirix.scientificstudy.library.model

/** A learning/teaching status ("To Read", "Have Read", "Reading Now", …). */
class LearningStatusModel {
    var id: Int = 0
    var title: String? = null
}
