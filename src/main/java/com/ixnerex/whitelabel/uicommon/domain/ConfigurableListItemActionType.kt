/*
 * Maps the string ids that appear in list item action JSON to action constants. Jackson writes
 * each constant as its id and reads it back through fromID, which matches ignoring case and
 * returns null for an unknown id.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConfigurableListItemActionType(@get:JsonValue val id: String) {
    COUNTRY_SELECTION("countrySelector"),
    APP_VERSION("appVersion"),
    OPEN_URL("openURL"),
    LOGOUT("logout"),
    LOGIN("login"),
    UPA_ID("upaId"),
    USER_ENROLLED("userEnrolled"),
    USER_UN_ENROLLED("userUnenrolled");

    companion object {

        @JsonCreator
        @JvmStatic
        fun fromID(id: String): ConfigurableListItemActionType? {
            val value = values().firstOrNull { it.id.equals(id, ignoreCase = true) }

            if (value == null) {
                // An unknown id is reported as a warning, not thrown, so one bad entry does not
                // fail parsing of the whole configuration.
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid action id enum: $id")
            }

            return value
        }
    }

}
