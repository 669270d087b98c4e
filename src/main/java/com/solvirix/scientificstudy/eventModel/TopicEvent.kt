package com.solvirix.scientificstudy.eventModel

/** A picked topic: its title and id. */
data class TopicEvent(val topic: String, val topicId: String)
