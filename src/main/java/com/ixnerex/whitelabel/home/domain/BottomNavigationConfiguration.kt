/*
 * One tab bar setup: the tab selected at start and its items, which validate requires to be
 * non-empty.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonProperty

data class BottomNavigationConfiguration(
    @JsonProperty("currentTabId") val currentTabId: String,
) : RemoteConfigObject {

    /**
     * Starts as an empty list, so a payload without items fails validate.
     */
    @JsonProperty("items")
    val items: List<BottomNavigationItem> = listOf()

    @Throws(InvalidObjectException::class)
    override fun validate() {
        if (items.isEmpty()) {
            throw InvalidObjectException("Empty items")
        }
    }
}
