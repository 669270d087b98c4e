package com.solvirix.scientificstudy.question.model

/** Reply carrying a list of questions with their answers. */
class CollQuestionDetailBean {
    var rcode: Int? = null
    var msg: String? = null
    var data: List<QueDetailRes>? = null
}
