/*
 * Reads the JSON "default" string into the base configuration and returns an item per country code
 * through getConfiguration; validation accepts anything.
 */
package com.ixnerex.whitelabel.commons.domain

import com.fasterxml.jackson.annotation.JsonProperty

class StringByCountryConfiguration(
    @JsonProperty("default") private val default: String
) : AbstractConfiguration<String>(default), RemoteConfigObject {
    fun getItem(countryCode: String?): String = getConfiguration(countryCode)
    override fun validate() = Unit
}
