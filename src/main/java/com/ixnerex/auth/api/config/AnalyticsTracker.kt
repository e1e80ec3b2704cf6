/*
 * Declares the contract for reporting screen views and events that carry a category, action and
 * label.
 */
package com.ixnerex.auth.api.config

interface AnalyticsTracker {

    fun sendScreenView(screenName: String)

    fun sendEvent(category: String, action: String, label: String)
}
