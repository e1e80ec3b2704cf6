/*
 * Component kinds named by their configuration strings, which mix camelCase and snake_case.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

enum class ComponentType(val type: String) {
    TEXT("text"),
    LOGOUT_BUTTON("logoutButton"),
    APP_VERSION("appVersion"),
    COUNTRY_SELECTION("countrySelection"),
    BUTTON("button"),
    COMPOSITE("composite"),
    LINK("link"),
    WARNING("warning"),
    BANNER("banner"),
    MESSAGE("message"),
    FLIGHT_STATUS("flight_status"),
    FLIGHT_SEGMENT("flight_segment"),
    FLIGHT_DURATION("flight_duration");

    companion object {
        /**
         * There is no fallback here: null or an unmatched string returns null, which callers must
         * handle. Case is ignored but underscores are not.
         */
        @JvmStatic
        fun fromType(type: String?): ComponentType? =
            values().find { it.type.equals(type, true) }
    }
}
