/*
 * Turns WebKit post messages into event-bus Events on the WEB topic. Each event is named from the
 * "name" field of params, and the eventName argument is not used.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.PostMessageListener
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import org.json.JSONObject

class WebKitPostMessageListener(
    private val eventBus: EventBus,
) : PostMessageListener {

    private val WEB_TOPIC = "WEB"

    override fun sendEvent(eventName: String, params: JSONObject?) {
        if (params != null) {
            // Null params publish nothing. When params lacks "name", org.json's getString throws a
            // JSONException.
            val customEventName = params.getString("name")
            eventBus.publish(
                Event(
                    topicName = WEB_TOPIC,
                    eventName = customEventName,
                ),
            )
        }
    }
}
