package com.ixnerex.whitelabel.upa.tracker

import androidx.annotation.VisibleForTesting

object MobileGeoTopicTracker {
    private const val TOPIC = "mobile_geo"
    private const val UPA_ID = "upa_id"

    private const val SEND_IMMEDIATELY = true

    /**
     *  Permite trackear evento al topic Mobile Geo
     *  @param buildEventData Lambda suspendible de dónde proviene la data del evento
     */
    fun track(buildEventData: suspend () -> Map<String, String>) {
        // The lambda is passed on unevaluated, so event data is built inside UpaTracker's suspend
        // context.
        UpaTracker.track(
            customTopic = TOPIC,
            buildEventAttributes = { buildEventAttributes(buildEventData()) },
            immediate = SEND_IMMEDIATELY,
        )
    }

    @VisibleForTesting
    internal fun buildEventAttributes(data: Map<String, String>): Map<String, Any> {
        // putAll runs after upa_id, so a caller key named "upa_id" overwrites the tracker value.
        return mutableMapOf<String, Any>().apply {
            // Add info used by UpaTracker and the backend.
            put(UPA_ID, UpaTracker.getUpaId())
            // Add the event info provided by the view.
            putAll(data)
        }
    }

}
