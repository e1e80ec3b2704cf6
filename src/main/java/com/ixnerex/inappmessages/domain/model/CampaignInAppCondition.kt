/*
 * Lists the condition keys a campaign may carry, each written to JSON as its string value.
 */
package com.ixnerex.inappmessages.domain.model

import com.ixnerex.inappmessages.InAppMessages
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class CampaignInAppCondition(@get:JsonValue val condition: String) {
    NOTIFICATIONS_STATUS("NOTIFICATIONS_STATUS"),
    FIRST_OPEN_APP("FIRST_OPEN_APP"),
    ALLOW_TRACKING_ENABLED("ALLOW_TRACKING_ENABLED"),
    IS_LOGGED_IN("IS_LOGGED_IN"),
    LOCATION_ENABLE("LOCATION_ENABLE");

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromAlias(condition: String): CampaignInAppCondition? {
            // Matching ignores case, so "first_open_app" maps to FIRST_OPEN_APP; an unmatched
            // alias logs a warning and returns null, which Campaign.isValid then rejects.
            return values().find { it.condition.equals(condition, true) }
                .apply { if (this == null) InAppMessages.loggerException?.logWarningExceptionInAppMessage("Unknown condition for Campaign: \"$condition\"") }
        }
    }
}
