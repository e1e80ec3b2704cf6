/*
 * One tab bar entry read from remote config, exposed to the navigation view through the
 * NavigationItem interface, with a check for whether it shows in a given country.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.fasterxml.jackson.annotation.JsonProperty

data class BottomNavigationItem(private val id: String,
                                override val title: String,
                                private val url: String,
                                @JsonProperty("imageURL") override val iconURL: String,
                                @JsonProperty("selectedImageURL") override val selectedIconURL: String?,
                                @JsonProperty("activeCountries") private val activeCountries: String?,
                                @JsonProperty("badgeEnabled") private val badgeEnabled: Boolean = false
                                ) : BottomNavigationItemView.NavigationItem {

    override val ID: String get() = id

    override val isBadgeEnabled: Boolean get() = badgeEnabled

    fun getURL(): String = url

    fun isAvailableForCountry(countryCode: String?): Boolean =
        countryCode?.let {
            // activeCountries is matched as a case-insensitive substring, so "ES,PT" accepts "pt";
            // with no list the item shows everywhere.
            activeCountries?.contains(it, ignoreCase = true) ?: true
        } ?: run {
            AbstractApplication.getInstance()
                .applicationServices
                .exceptionTracker
                .logWarningException("Found countryCode null for BottomNavigationItem")
            // A null country code is logged and treated as available.
            true
        }
}
