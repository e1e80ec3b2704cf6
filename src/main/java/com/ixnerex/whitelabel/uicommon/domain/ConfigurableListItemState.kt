/*
 * Lists the user conditions under which a configured list item is shown, with the JSON string for
 * each. Jackson writes each condition as its string and reads it back through fromState, which
 * ignores case.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ConfigurableListItemState(@get:JsonValue val state: String) {
    LOGGED_OUT("loggedOut"),
    LOGGED_IN("loggedIn"),
    LOGGED_IN_UN_ENROLLED("loggedInUnenrolled"),
    UN_ENROLLED("unEnrolled"),
    ENROLLED("enrolled"),
    DEFAULT("default");

    companion object {

        /**
         * Groups the two states meant for users who are not enrolled in loyalty.
         */
        val LOYALYT_UN_ENROLLED_STATES = listOf(
                ConfigurableListItemState.LOGGED_IN_UN_ENROLLED,
                UN_ENROLLED)

        @JsonCreator
        @JvmStatic
        fun fromState(state: String): ConfigurableListItemState? {
            val value = values().firstOrNull { it.state.equals(state, ignoreCase = true) }

            if (value == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid configurable list item state enum: $state")
                // Unlike the other enum parsers, an unknown state falls back to DEFAULT instead of
                // null, so the item then matches every user rather than being hidden.
                return DEFAULT
            }

            return value
        }
    }
}
