/*
 * Sends each WebKit analytics event to two places. It always publishes an Event on topic "WEB",
 * subtopic "web", through the event bus. The name and params are sent to Firebase only when the
 * helper reports that it is enabled.
 */
package com.ixnerex.whitelabel.config.webkit

import android.os.Bundle
import com.ixnerex.webkit.config.FirebaseAnalytics
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus

class WebKitFirebaseAnalytics(
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val eventBus: EventBus,
) : FirebaseAnalytics {

    override fun sendEvent(eventName: String, params: Bundle?) {
        eventBus.publish(
            Event(
                topicName = "WEB",
                subTopicName = "web",
                eventName = eventName,
            ),
        )
        // Publishing to the bus does not depend on this flag.
        if (firebaseAnalyticsHelper.isEnabled) {
            firebaseAnalyticsHelper.sendEvent(eventName, params)
        }
    }
}
