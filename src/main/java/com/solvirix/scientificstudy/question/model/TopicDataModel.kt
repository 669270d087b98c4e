package com.solvirix.scientificstudy.question.model

/** A topic of a grade and subject. */
class TopicDataModel {
    var id: Int = 0
    var title: String? = null
}
