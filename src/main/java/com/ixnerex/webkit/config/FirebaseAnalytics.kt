/*
 * Sends named analytics events with optional Bundle parameters.
 */
package com.ixnerex.webkit.config

import android.os.Bundle

interface FirebaseAnalytics {
    fun sendEvent(eventName: String, params: Bundle?)
}
