/*
 * Wraps Firebase Analytics behind an on/off flag. The instance is fetched once at construction,
 * and when it is absent every call is a no-op.
 */
package com.ixnerex.whitelabel.config.webkit

import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsHelper(val isEnabled: Boolean) {

    /**
     * This stays null when isEnabled is false, which the safe calls below rely on.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    init {
        if (isEnabled) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AbstractApplication.getInstance().applicationContext)
        }
    }

    fun sendEvent(eventName: String, params: Bundle?) {
        firebaseAnalytics?.apply {
            logEvent(eventName, params)
        }
    }

    fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics?.apply {
            setUserProperty(name, value)
        }
    }

    companion object {
        const val COUNTRY_USER_PROPERTY = "COUNTRY"
    }
}
