/*
 * Holds a default list item configuration alongside the per-country ones kept by the base class.
 * It produces the items to show for a given country, login state and loyalty enrollment state.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyEnrollmentState
import com.fasterxml.jackson.annotation.JsonProperty

data class ConfigurableListItemConfiguration(@JsonProperty("default") private val default: ConfigurableListItemCountryConfiguration) : AbstractConfiguration<ConfigurableListItemCountryConfiguration>(default), RemoteConfigObject {

    fun getItems(countryCode: String?, isUserLoggedIn: Boolean, userLoyaltyEnrollmentState: LoyaltyEnrollmentState): List<ConfigurableListItem> {
        val items = super.getConfiguration(countryCode).getItems(isUserLoggedIn, userLoyaltyEnrollmentState)
        // Items are filtered in two stages: the country configuration applies login and loyalty
        // rules, then each item's own country availability is checked here.
        return items.filter { it.isAvailableForCountry(countryCode) }
    }

    override fun validate() {
        // Both the default and every country entry are validated, so an empty item list in any of
        // them throws.
        default.validate()
        countries.forEach { it.value.validate() }
    }
}
