/*
 * Receives in-app message analytics events; category defaults to "in-app-message" and data to
 * null.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesAnalyticsTracker {
    fun inAppMessageTrack(
        action: String,
        category: String = "in-app-message",
        data: Map<String, String>? = null
    )
}
