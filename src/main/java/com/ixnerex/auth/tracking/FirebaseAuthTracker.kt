/*
 * Sends login and sign-up events to the optional analytics tracker from the app config, each with
 * a single string parameter naming the login method, usually one of the METHOD constants. When no
 * tracker is configured, no Bundle is built and nothing is sent.
 */
package com.ixnerex.auth.tracking

import android.os.Bundle
import com.ixnerex.auth.api.AuthApi

object FirebaseAuthTracker {
    private const val EVENT_LOGIN = "login"
    private const val EVENT_SIGN_UP = "sign_up"
    private const val KEY_PARAM_METHOD  = "method"
    const val METHOD_FACEBOOK = "Facebook"
    const val METHOD_GOOGLE = "Google"
    const val METHOD_MAGIC_LINK = "MLink"
    const val METHOD_DESPEGAR = "Despegar"

    /**
     * JvmStatic lets Java callers call these directly on the class, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun sendLoginEvent(method: String) {
        sendEvent(EVENT_LOGIN, KEY_PARAM_METHOD to method)
    }

    @JvmStatic
    fun sendSignUpEvent(method: String) {
        sendEvent(EVENT_SIGN_UP, KEY_PARAM_METHOD to method)
    }

    /**
     * Each pair becomes a string entry in a fresh Bundle, and a later pair with the same key
     * overwrites the earlier one.
     */
    private fun sendEvent(event: String, vararg params: Pair<String, String>) {
        AuthApi.get().appConfig.firebaseAnalyticsTracker?.let { tracker ->
            val bundle = Bundle()
            params.forEach { (key, value) ->
                bundle.putString(key, value)
            }
            tracker.sendEvent(event, bundle)
        }

    }
}
