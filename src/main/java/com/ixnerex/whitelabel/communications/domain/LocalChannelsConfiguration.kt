/*
 * Remote config holding a default channel set plus per-country entries through
 * AbstractConfiguration.
 */
package com.ixnerex.whitelabel.communications.domain

import com.ixnerex.whitelabel.commons.domain.AbstractConfiguration
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonProperty

data class LocalChannelsConfiguration(
    @JsonProperty("default") private val default: LocalChannelsCountryConfiguration
) : AbstractConfiguration<LocalChannelsCountryConfiguration>(default), RemoteConfigObject {

    /**
     * Returns only the valid channels of whichever configuration getConfiguration picks for the
     * code.
     */
    fun getItems(countryCode: String?): List<Channel> {
        return getConfiguration(countryCode).getItems()
    }

    /**
     * Checks default first, then each country entry. The first one with an empty channel list
     * throws and ends the check.
     */
    @Throws(InvalidObjectException::class)
    override fun validate() {
        default.validate()

        for ((_, value) in this.countries) {
            value.validate()
        }
    }
}
