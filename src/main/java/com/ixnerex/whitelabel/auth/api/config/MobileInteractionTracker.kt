package com.ixnerex.whitelabel.auth.api.config

/**
 * Client app should implement this interface, this is meant for tracking specific user interactions
 */
interface MobileInteractionTracker {
    /**
     * The data map is optional and defaults to null when omitted.
     */
    fun track(action: String, category: String, data: Map<String, String>? = null)
}
