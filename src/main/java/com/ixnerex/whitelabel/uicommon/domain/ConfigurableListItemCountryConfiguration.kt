/*
 * Decides which configured list items are visible for a user's login and loyalty enrollment state.
 * Each item's state is matched against the login flag and the enrollment state, and items that
 * fail valid() are dropped first.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyEnrollmentState
import com.fasterxml.jackson.annotation.JsonProperty

data class ConfigurableListItemCountryConfiguration(@JsonProperty("items") private val items: List<ConfigurableListItem> = listOf()) : RemoteConfigObject {

    fun getItems(isUserLoggedIn: Boolean, userLoyaltyEnrollmentState: LoyaltyEnrollmentState): List<ConfigurableListItem> {
        // Order matters only for speed: valid() runs first, so an invalid item never reaches
        // matches.
        return items.filter { it.valid() && matches(it.itemState, isUserLoggedIn, userLoyaltyEnrollmentState) }
    }

    private fun matches(state: ConfigurableListItemState?, isUserLoggedIn: Boolean, userLoyaltyEnrollmentState: LoyaltyEnrollmentState): Boolean {
        when (state) {
            ConfigurableListItemState.LOGGED_IN -> return isUserLoggedIn
            ConfigurableListItemState.LOGGED_OUT -> return !isUserLoggedIn
            ConfigurableListItemState.ENROLLED -> return isUserLoggedIn && userLoyaltyEnrollmentState == LoyaltyEnrollmentState.ENROLLED
            // Matches logged-out users and logged-in users whose state is exactly UN_ENROLLED. For
            // example, logged in with UNKNOWN gives !(true && true), which is false, and logged
            // out with ENROLLED gives !(false), which is true.
            ConfigurableListItemState.UN_ENROLLED -> return !(isUserLoggedIn && userLoyaltyEnrollmentState != LoyaltyEnrollmentState.UN_ENROLLED)
            // Unlike UN_ENROLLED, this case requires a login but also accepts UNKNOWN, so a
            // logged-in user with unknown enrollment sees these items.
            ConfigurableListItemState.LOGGED_IN_UN_ENROLLED -> return isUserLoggedIn && (userLoyaltyEnrollmentState == LoyaltyEnrollmentState.UN_ENROLLED || userLoyaltyEnrollmentState == LoyaltyEnrollmentState.UNKNOWN)
            ConfigurableListItemState.DEFAULT -> return true
            // An item with no state is never shown.
            null -> return false
        }
    }

    override fun validate() {
        // Only the list as a whole is checked here, and individual bad items are skipped later by
        // valid() in getItems.
        if (items.isEmpty()) {
            throw InvalidObjectException("Empty items")
        }
    }
}
