/*
 * Sends serialized events through the batch or topic API and keeps running counts of how many were
 * sent. A batch send wraps the strings into one JSON array. A null topic sends the single event
 * through the batch path.
 */
package com.ixnerex.whitelabel.upa.tracker.hermes

import retrofit2.Response

internal object HermesService {

    private val hermesApiForTBatch = HermesApi.createForTBatch()
    private val hermesApiForTopic = HermesApi.createForTopic()
    private var accumulateSentEvents = 0
    private var accumulateTopicSentEvents = 0

    suspend fun sendEvents(eventsJson: List<String>): Response<out Any> {
        val bodyJson = eventsJson.toJsonString()
        val response = hermesApiForTBatch.sendEvents(bodyJson)
        // The count goes up after any returned response, whatever its status. A thrown exception
        // skips it.
        accumulateSentEvents += eventsJson.size
        return response
    }

    // Without a topic the event goes through the batch endpoint.
    suspend fun sendEvent(eventJson: String, topic: String?): Response<out Any> {
        if (topic == null) {
            val eventsJson = listOf(eventJson)
            return sendEvents(eventsJson)
        }

        val response = hermesApiForTopic.sendTopicEvent(eventJson, topic)
        accumulateTopicSentEvents += 1
        return response
    }

    /**
     * Strings are joined unchanged, so {"a":1} and {"b":2} give [{"a":1},{"b":2}]. Each element
     * must already be valid JSON.
     */
    private fun List<String>.toJsonString() = joinToString(separator = ",", prefix = "[", postfix = "]")

    private fun Response<String>.toDebugString() = "{\"code\":\"${code()}\"," +
            "\"message\":\"${message()}\", \"body\":\"${body()}\"}"
}

fun <T> Response<T>.isClientError() = code() in 400..499
