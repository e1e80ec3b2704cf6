/*
 * Holds string resources that Jackson reads from a "default" map, with a country-specific map
 * supplied by the inherited getSpecificConfiguration. Lookups try the country map first, then the
 * default map. resolveLocale falls back to the key itself, and validate rejects a configuration
 * whose default map is empty.
 */
package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonProperty

data class StringResourcesResolverConfiguration(
    @JsonProperty("default")
    private val default: Map<String, String>
) : AbstractConfiguration<Map<String, String>>(defaultConfiguration = default), RemoteConfigObject {

    fun resolveOptionalLocale(key: String, countryCode: String?): String? {
        val configurationForSpecificLocale = getSpecificConfiguration(countryCode)
        // A null country map or a key missing from it falls back to default, so a key absent for
        // "ar" returns default[key].
        return configurationForSpecificLocale?.get(key) ?: default[key]
    }

    fun resolveLocale(key: String, countryCode: String?): String {
        // Never returns null: an unknown key comes back unchanged, so callers show the raw key.
        return resolveOptionalLocale(key, countryCode) ?: key
    }

    override fun validate() {
        if (default.keys.isEmpty()) {
            throw InvalidObjectException("Empty string resources")
        }
    }
}
