/*
 * Lists the native-view ids a deeplink can name, each tied to a string alias that Jackson writes
 * when serializing the value; fromAlias maps an alias back to its entry, ignoring letter case.
 */
package com.ixnerex.whitelabel.services.uri.handler

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonValue

enum class NativeId(@get:JsonValue val alias: String) {
    NOTIFICATIONS("notifications"),
    CUSTOM_NATIVE("customNative"),
    TRAVEL_KIT("travelKit"),
    TRIVIA("trivia"),
    ENROLLMENT("enrollment"),
    PERMISSION("permission"),
    LOGIN("login"),
    CONFIRM_ACCOUNT("confirmAccount"),
    RECOVER_ACCOUNT("recoverAccount"),
    APP_RATING("appRating"),
    REELS("reels"),
    HOME_PRODUCT("homeProduct"),
    TRIP_MODE("tripMode"),
    NATIVE_HOME("nativeHome");

    companion object {
        @JvmStatic
        fun fromAlias(alias: String): NativeId? {
            // The match ignores case, so "TripMode" and "tripmode" both give TRIP_MODE; no match
            // gives null.
            val result = NativeId.values().firstOrNull { it.alias.equals(alias, true) }
            // An unknown alias is logged as a warning before null is returned.
            result ?: AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Unknown nativeId for UriHandler nativeId: $alias")
            return result
        }
    }
}
