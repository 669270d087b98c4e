/*
 * Wraps a result code, a message and a question list, each of which may be null.
 */
package com.solvirix.scientificstudy.library.model.question

class QuestionBean {
    var rcode: Int? = null
    var msg: String? = null
    var data: List<QuestionModel>? = null
}
