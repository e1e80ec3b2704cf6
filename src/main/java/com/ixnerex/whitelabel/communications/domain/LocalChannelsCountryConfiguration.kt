/*
 * One country's channel list from JSON, which is empty when the "channels" key is missing.
 */
package com.ixnerex.whitelabel.communications.domain

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonProperty

data class LocalChannelsCountryConfiguration(
    @JsonProperty("channels") private val items: List<Channel> = emptyList()
) : RemoteConfigObject {
    /**
     * Builds a new list on each call and drops channels that fail isValid.
     */
    fun getItems(): List<Channel> {
        val out = mutableListOf<Channel>()
        for (item in items) {
            if (item.isValid()) {
                out.add(item)
            }
        }
        return out
    }

    /**
     * Checks only for an empty list, so a list of all-invalid channels passes here even though
     * getItems then returns nothing.
     */
    @Throws(InvalidObjectException::class)
    override fun validate() {
        if (items.isEmpty()) throw InvalidObjectException("Empty channels")
    }
}
