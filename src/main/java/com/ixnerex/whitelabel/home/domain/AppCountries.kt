/*
 * Keeps an in-memory copy of the country list from remote config and answers domain lookups by
 * country code. load reads the list on the IO dispatcher, then rebuilds the code map and the
 * cookie domain list from it, so both stay empty until load has run. getDomain reads only the map,
 * upper-casing codes on both sides so lookups ignore case.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.constants.RemoteConfigKeys
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

object AppCountries {

    var countries: List<Country> = emptyList()
        private set

    var allCookiesDomains: List<String> = emptyList()
        private set

    private var countriesMap: Map<String, Country> = emptyMap()

    /**
     * Load the countries from the remote config
     */
    suspend fun load() =
            withContext(Dispatchers.IO) {
                val countriesJsonList = loadRemoteCountries()
                countries = countriesJsonList
                countriesMap = buildCountriesMap(countries)
                allCookiesDomains = buildCookiesDomains(countries)
            }

    private fun loadRemoteCountries(): List<Country> {
        return RemoteConfig.getPropertyList(RemoteConfigKeys.COUNTRY_SELECTOR_LIST, Country::class.java)
    }

    internal fun buildCookiesDomains(remoteCountries: List<Country>): List<String> {
        // Drops everything up to the first dot, so "shop.example.com" gives "example.com"; a
        // domain with no dot is kept whole.
        return remoteCountries.map { it.countryDomain.substringAfter(".") }
    }

    internal fun buildCountriesMap(remoteCountries: List<Country>): Map<String, Country> {
        // If two countries share a code after upper-casing, the later one in the list wins.
        return remoteCountries.associateBy { country ->
            country.code.toUpperCase(Locale.ROOT)
        }
    }

    fun getDomain(countryCode: String): String? {
        return countriesMap[countryCode.toUpperCase(Locale.ROOT)]?.countryDomain
                ?: run {
                    AbstractApplication
                            .getInstance()
                            .applicationServices
                            .exceptionTracker
                            .logWarningException("Domain no found for countryCode=$countryCode")
                    return@run null
                }
    }
}
