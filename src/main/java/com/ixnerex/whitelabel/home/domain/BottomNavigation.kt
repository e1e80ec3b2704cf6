/*
 * Wraps the remote tab bar configuration, picking a per-country configuration through
 * getConfiguration and handing its items to the bottom navigation view. Every lookup goes through
 * getItems, which drops items not active for the country, so indexes refer to the filtered list
 * rather than the raw configuration. validate rejects a missing theme, then validates the default
 * and each per-country configuration.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.fasterxml.jackson.annotation.JsonProperty

data class BottomNavigation(
    @JsonProperty("default") private val default: BottomNavigationConfiguration,
) : AbstractConfiguration<BottomNavigationConfiguration>(default), BottomNavigationView.BottomNavigation, RemoteConfigObject {

    private var theme: BottomNavigationTheme? = null

    fun getItems(countryCode: String?): List<BottomNavigationItem> = getConfiguration(countryCode).items.filter {
        it.isAvailableForCountry(countryCode)
    }

    @Throws(InvalidObjectException::class)
    override fun validate() {
        if (theme == null) {
            throw InvalidObjectException("Empty theme")
        }
        default.validate()
        for (entrySet in countries) {
            entrySet.value.validate()
        }
    }

    override fun getNavigationItems(countryCode: String?): List<BottomNavigationItemView.NavigationItem> = getItems(countryCode)

    override fun getTheme(): BottomNavigationTheme = theme!!

    fun getNavigationItem(countryCode: String?, index: Int): BottomNavigationItem? =
        this.getItems(countryCode).getOrNull(index)

    fun getNavigationItem(country: String?, itemId: String): BottomNavigationItem? = getItems(country).find {
        itemId.equals(it.ID, ignoreCase = true)
    }

    /**
     * Returns -1 when no visible item has the ID; IDs compare ignoring case.
     */
    fun indexOfId(countryCode: String?, itemId: String): Int = getItems(countryCode).indexOfFirst {
        itemId.equals(it.ID, ignoreCase = true)
    }

    fun getInitialSelectedIndex(countryCode: String?): Int {
        val currentTabId = getConfiguration(countryCode).currentTabId
        // Unlike the ID lookups above, this match is case-sensitive. With items A, B, C where B is
        // inactive for the country and currentTabId C, the result is 1.
        val index = getItems(countryCode).indexOfFirst { it.ID == currentTabId }
        return when {
            index < 0 -> {
                AbstractApplication.getInstance()
                    .applicationServices
                    .exceptionTracker
                    .logWarningException("BottomNavigation unknown currentTabId=$currentTabId")
                // An unknown or filtered-out tab falls back to the first visible item.
                0
            }
            else -> index
        }
    }
}
