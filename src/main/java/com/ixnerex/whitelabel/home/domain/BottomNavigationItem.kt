package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.fasterxml.jackson.annotation.JsonProperty

data class BottomNavigationItem(private val id: String,
                                private val title: String,
                                private val url: String,
                                @JsonProperty("imageURL") private val iconURL: String,
                                @JsonProperty("selectedImageURL") private val selectedIconURL: String?,
                                @JsonProperty("activeCountries") private val activeCountries: String?,
                                @JsonProperty("badgeEnabled") private val badgeEnabled: Boolean = false
                                ) : BottomNavigationItemView.NavigationItem {

    override fun getID(): String = id

    override fun getTitle(): String = title

    override fun getSelectedIconURL(): String? = selectedIconURL

    override fun getIconURL(): String = iconURL

    override fun isBadgeEnabled(): Boolean = badgeEnabled

    fun getURL(): String = url

    /**
     * A null activeCountries makes the item visible everywhere.
     */
    fun isAvailableForCountry(countryCode: String?): Boolean =
        countryCode?.let {
            // Substring match on the raw string, e.g. "AR,BR,MX" accepts "br"; a short code can
            // also match inside a longer one.
            activeCountries?.contains(it, ignoreCase = true) ?: true
        } ?: run {
            AbstractApplication.getInstance()
                .applicationServices
                .exceptionTracker
                .logWarningException("Found countryCode null for BottomNavigationItem")
            // A null country code is logged but still shows the item rather than hiding it.
            true
        }
}
