/*
 * A reply with a status code, a message and a question's per-option answer counts.
 */
package com.solvirix.scientificstudy.practice.model.question

class QuestionSummaryBean {
    val rcode: Int? = null
    val msg: String? = null
    val data: QuestionSummaryData? = null
}

class QuestionSummaryData {
    val answerResponse: List<QuesAnsResponse>? = null
}
