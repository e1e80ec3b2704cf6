/*
 * Contract for sending a named event with an optional Android Bundle of parameters.
 */
package com.ixnerex.auth.api.config

import android.os.Bundle

interface FirebaseAnalyticsTracker {

    fun sendEvent(event: String, params: Bundle?)

}
