/*
 * Lists the interceptor kinds that remote config can attach to a webview. Each is read and written
 * by its alias string, matched case-insensitively. Unknown aliases log a warning and yield null.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class WebViewInterceptor(@get:JsonValue val alias: String) {

    LOGIN("login"),
    TELEPHONE("telephone"),
    HANDLER_WITH_INTERNAL("handlerWithInternal"),
    TRIVIA("trivia"),
    HANDLER("handler"),
    MY_TRIPS("myTrips"),
    LOYALTY("loyalty"),
    WHATS_APP("whatsApp"),
    EXTERNAL("external"),
    REELS("reels"),
    /**
     * The alias is "home", so config must send "home" to get NEW_HOME.
     */
    NEW_HOME("home"),
    NOTIFICATION_PERMISSION("notificationPermission");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): WebViewInterceptor? {
            // Matching ignores case, so "WHATSAPP" resolves to WHATS_APP.
            val interceptor = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
            if (interceptor == null) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Unknown WebViewInterceptor for RemoteWebViewSettings webViewInterceptor: \"$alias\""
                )
            }
            return interceptor

        }
    }
}
