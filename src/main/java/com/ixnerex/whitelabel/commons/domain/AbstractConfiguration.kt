package com.ixnerex.whitelabel.commons.domain

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Joins several country codes into one key, as in "co-pa".
 */
private const val COUNTRY_DELIMITER = "-"

/**
 * El objetivo es definir una configuración por país.
 */
open class AbstractConfiguration<T>(private val defaultConfiguration: T) {

    // don't make this nullable, it is used by Jackson deserialization
    /**
     * Se azucaron los nombres de paises con "-", para poder enviar la configuracion de distintos paises
     * con una misma clave, por ejemplo "co-pa".
     */
    @field:JsonProperty("countries")
    protected var countries: Map<String, T> = mapOf()
        set(value) {
            // Keys are lowercased and split, so "CO-PA" maps both "co" and "pa" to the same value;
            // a later key overwrites an earlier shared country.
            val result = mutableMapOf<String, T>()
            for ((key, value) in value) {
                val splittedCountries = key.lowercase().split(COUNTRY_DELIMITER)
                for (country in splittedCountries) {
                    result[country] = value
                }
            }
            field = result
        }

    /**
     * Falls back to the default when countryCode is null or has no entry.
     */
    protected fun getConfiguration(countryCode: String?): T {
        return getSpecificConfiguration(countryCode) ?: defaultConfiguration
    }

    /**
     * Get the specific configuration for the countryCode specified
     * @param countryCode
     * @return a specific configuration if exists
     */
    protected fun getSpecificConfiguration(countryCode: String?): T? {
        return countryCode?.let {
            // Lowercased to match the keys normalized by the setter.
            countries[countryCode.lowercase()]
        }
    }
}
