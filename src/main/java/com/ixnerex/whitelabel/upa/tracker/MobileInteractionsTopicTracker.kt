package com.ixnerex.whitelabel.upa.tracker

import androidx.annotation.VisibleForTesting
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.upa.tracker.utils.timestamp.TimeStampGeneratorImpl

object MobileInteractionsTopicTracker {
    private const val TOPIC = "mobile_interactions"
    private const val SEND_IMMEDIATELY = true

    private const val UPA_ID = "upa_id"
    private const val PAGEVIEW_ID = "pageview_id"
    private const val DATE_TIME = "event_datetime"
    private const val PARTNER_ID = "partner_id"
    private const val ACTION = "action"
    private const val CATEGORY = "category"
    private const val DATA = "data"

    /**
     * Permite trackear evento al topic mobile_interactions
     * @param action Acción del usuario que desencadena el evento.
     * @param category Categorización del evento.
     * @param data La data del evento.
     */
    fun track(action: String, category: String, data: Map<String, String>? = null) {
        // Attributes here are built eagerly on the caller's thread, so the timestamp reflects the
        // call time.
        UpaTracker.track(
            TOPIC,
            buildEventAttributes(action, category, data),
            SEND_IMMEDIATELY,
        )
    }


    /**
     *  Permite trackear evento al topic mobile_interactions
     *  @param action Acción del usuario que desencadena el evento.
     *  @param category Categorización del evento.
     *  @param buildEventData Lambda suspendible de dónde proviene la data del evento
     */
    fun track(action: String, category: String,
                        buildEventData: suspend () -> Map<String, String>) {
        // Unlike the overload above, attributes, including the timestamp and pageview id, are
        // built only when UpaTracker invokes the lambda.
        UpaTracker.track(
            customTopic = TOPIC,
            buildEventAttributes = { buildEventAttributes(action, category, buildEventData()) },
            immediate = SEND_IMMEDIATELY,
        )
    }

    @VisibleForTesting
    internal fun buildEventAttributes(action: String, category: String, data: Map<String, String>?): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            // These keys are set first, so later keys such as upa_id and pageview_id win over
            // them; caller data is nested under "data" instead, so it cannot collide.
            put(ACTION, action)
            put(CATEGORY, category)

            // Evento siempre debe tener añadido el event_datetime.
            put(DATE_TIME, getEventDateTime())

            // PartnerId es opcional
            UpaTracker.upaTrackerAppContext.partnerId?.let { put(PARTNER_ID, it) }

            // Add info used by UpaTracker and the backend.
            put(DATA, mutableMapOf<String, Any?>().apply {
                // Add source information.
                put("app_platform", "Android")
                // Platform, version and version code are put before the caller data, so caller
                // keys with the same names replace them.
                put("app_version", UpaTracker.upaTrackerAppContext.appVersion)
                put("app_version_code", UpaTracker.upaTrackerAppContext.appVersionCode)
                // Add the event info provided by the view.
                if (data != null) {
                    putAll(data)
                }
            })

            // Reads the current pageview id at build time, not when track is called.
            PageViewIdRepositoryImpl.getInstance().getValue()?.let { put(PAGEVIEW_ID, it) }
            put(UPA_ID, UpaTracker.getUpaId())

        }
    }

    @VisibleForTesting
    private fun getEventDateTime(): String = TimeStampGeneratorImpl.generateTimeStamp()
}
