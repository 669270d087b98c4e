package com.solvirix.scientificstudy.eventModel

/** The question type picked to create a question: 1 MCQ, 2 multi-select, 3 fill in, 4 true/false, 6 short answer. */
class CollectionQuestionTypeEvent {
    var type: Int = 0
}
