/*
 * Accepts analytics events and drops them, ignoring both name and params.
 */
package com.ixnerex.webkit.config.dummy

import android.os.Bundle
import com.ixnerex.webkit.config.FirebaseAnalytics

internal object DummyFirebaseAnalytics : FirebaseAnalytics {
    override fun sendEvent(eventName: String, params: Bundle?) {
    }
}
