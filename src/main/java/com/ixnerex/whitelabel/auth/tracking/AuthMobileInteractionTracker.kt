/*
 * Sends login-flow interaction events to the mobile interaction tracker held in AuthApi's app
 * config. Each event carries an action alias, a fixed category string and an optional map of
 * string data. Every public method goes through track, which catches any exception and records a
 * breadcrumb through NewRelicNotifier instead. As a result, tracking failures do not propagate
 * into the login flow. If no tracker is configured, the safe call makes the event a no-op.
 */
package com.ixnerex.whitelabel.auth.tracking

import com.ixnerex.whitelabel.auth.api.AuthApi

import org.slf4j.LoggerFactory

object AuthMobileInteractionTracker {
    private val LOGGER = LoggerFactory.getLogger("AuthMobileInteractionTracker")

    private const val LOGIN_SCREEN = "login-screen"
    private const val LOGIN_SELECTION = "login-selection"
    private const val LOGIN_SOCIAL_NETWORK = "login-social-network"
    private const val LOGIN_WAPI_SOCIAL = "login-wapi-social"
    private const val LOGIN_WAPI_DESPEGAR = "login-wapi-despegar"

    /**
     * The data map is passed through unchanged, and null is forwarded as null.
     */
    private fun track(action: Action, category: String, data: MutableMap<String, String>? = null) {
        try {
            AuthApi.get().appConfig.mobileInteractionTracker?.track(action.alias, category, data)
        } catch (e: Exception) {
            NewRelicNotifier.get().trackBreadcrumb(LOGGER, "Something went wrong trying to track to MI",
                    e.stackTrace)
        }
    }

    fun trackLoginScreenShow(referrer: String?) {
        // A null referrer sends no data map at all rather than an empty one.
        track(action = Action.SHOW, category = LOGIN_SCREEN, data = referrer?.let { mutableMapOf("referrer" to it) })
    }

    fun trackLoginScreenDismiss() {
        track(action = Action.DISMISS, category = LOGIN_SCREEN, data = null)
    }

    fun trackLoginSelectionButtonClick(option: LoginOption) {
        track(action = Action.CLICK, category = LOGIN_SELECTION, data = mutableMapOf("option" to option.alias))
    }

    fun trackLoginSocialNetworkResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        // The description entry is added only when it is non-null. For example, SUCCESS with
        // GOOGLE and no description sends {option=GooglePlusLogin, status=success}.
        track(action = Action.RESPONSE, category = LOGIN_SOCIAL_NETWORK,
                data = mutableMapOf("option" to option.alias, "status" to status.alias).apply {
                    description?.let { put("description", it) }
                })
    }

    fun trackLoginWapiSocialResponse(status: LoginResponseStatus, option: LoginOption, description: String? = null) {
        track(action = Action.RESPONSE, category = LOGIN_WAPI_SOCIAL,
                data = mutableMapOf("option" to option.alias, "status" to status.alias).apply {
                    description?.let { put("description", it) }
                })
    }

    /**
     * This event carries no option key, only the status and an optional description.
     */
    fun trackLoginWapiDespegarResponse(status: LoginResponseStatus, description: String? = null) {
        track(action = Action.RESPONSE, category = LOGIN_WAPI_DESPEGAR,
                data = mutableMapOf("status" to status.alias).apply {
                    description?.let { put("description", it) }
                })
    }
}
