/*
 * A reply with a status code, a message and a list of topics.
 */
package com.solvirix.scientificstudy.question.model

class TopicBean {
    var rcode: Int? = null
    var msg: String? = null
    var data: List<TopicDataModel>? = null
}
