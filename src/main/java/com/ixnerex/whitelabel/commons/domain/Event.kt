/*
 * Named event under a topic; subtopic and payload default to null.
 */
package com.ixnerex.whitelabel.commons.domain

data class Event(
    val topicName: String,
    val subTopicName: String? = null,
    val eventName: String,
    val data: Map<String, Any?>? = null
)
