/*
 * Reports login-flow events to an optional mobile interaction tracker taken from the app config.
 * Each public method builds a string map from enum aliases and optional text, then passes action,
 * category and map to the private track helper. That helper catches any exception from tracking
 * and records a breadcrumb instead, so tracking failures do not break the login flow. When no
 * tracker is configured, the safe call turns every event into a no-op.
 */
package com.ixnerex.auth.tracking

import com.ixnerex.auth.api.AuthApi
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal object AuthMobileInteractionTracker {
    private val LOGGER = LoggerFactory.getLogger(AuthMobileInteractionTracker::class.java.simpleName)

    private const val LOGIN_SELECTION = "login-selection"
    private const val LOGIN_SCREEN = "login-screen"
    private const val LOGIN_SOCIAL_NETWORK = "login-social-network"
    private const val LOGIN_WAPI_DESPEGAR = "login-wapi-despegar"
    private const val LOGIN_WAPI_SOCIAL = "login-wapi-social"

    /**
     * Null data is forwarded as is, and the breadcrumb gets only the stack trace array, not the
     * exception message.
     */
    private fun track(action: Action, category: String, data: MutableMap<String, String>? = null) {
        try {
            AuthApi.get().appConfig.mobileInteractionTracker?.track(action.alias, category, data)
        } catch (e: Exception) {
            NewRelicNotifier.get().trackBreadcrumb(LOGGER, "Something went wrong trying to track to MI", e.stackTrace)
        }
    }

    fun trackLoginScreenShow(referrer: String?) {
        // With no referrer, null is sent rather than an empty map.
        var map: MutableMap<String, String>? = null
        referrer?.let { map = mutableMapOf("referrer" to referrer) }
        track(Action.SHOW, LOGIN_SCREEN, map)
    }

    fun trackLoginScreenDismiss() {
        track(Action.DISMISS, LOGIN_SCREEN, null)
    }

    fun trackLoginSelectionButtonClick(option: LoginOption) {
        // LinkedHashMap keeps insertion order, so option comes before status and description when
        // the map is iterated.
        val data: MutableMap<String, String> = LinkedHashMap()
        data["option"] = option.alias
        track(Action.CLICK, LOGIN_SELECTION, data)
    }

    fun trackLoginSocialNetworkResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        val data: MutableMap<String, String> = LinkedHashMap()
        data["option"] = option.alias
        data["status"] = status.alias
        // A null description leaves the key out entirely rather than storing an empty value.
        description?.let { data["description"] = it }
        track(Action.RESPONSE, LOGIN_SOCIAL_NETWORK, data)
    }

    fun trackLoginWapiSocialResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        val data: MutableMap<String, String> = LinkedHashMap()
        data["option"] = option.alias
        data["status"] = status.alias
        description?.let { data["description"] = it }
        track(Action.RESPONSE, LOGIN_WAPI_SOCIAL, data)
    }

    /**
     * Unlike the social responses, this payload has no option key, only status and an optional
     * description.
     */
    fun trackLoginWapiDespegarResponse(status: LoginResponseStatus, description: String? = null) {
        val data: MutableMap<String, String> = LinkedHashMap()
        data["status"] = status.alias
        description?.let { data["description"] = it }
        track(Action.RESPONSE, LOGIN_WAPI_DESPEGAR, data)
    }
}
