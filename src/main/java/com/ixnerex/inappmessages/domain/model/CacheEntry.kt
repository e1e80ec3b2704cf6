/*
 * Pairs a campaign list, empty by default, with a social ID and country code.
 */
package com.ixnerex.inappmessages.domain.model

data class CacheEntry(
    var socialId : String?,
    var countryCode : String,
    val campaigns: List<Campaign> = mutableListOf(),
)
