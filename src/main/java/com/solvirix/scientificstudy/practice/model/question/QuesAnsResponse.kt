package com.solvirix.scientificstudy.practice.model.question

/** One option of a question with how many students chose it. */
class QuesAnsResponse {
    var answer: String? = null
    var isCorrect: Boolean? = null
    var answerCount: Int = 0
    var isAnsweredByMe: Boolean? = null
}
