package com.ixnerex.inappmessages.cache

import com.ixnerex.inappmessages.domain.model.CacheEntry
import com.ixnerex.inappmessages.domain.model.Campaign

/**
 * Local cache interface for storing and retrieving campaign cache entries.
 */
interface LocalCache {
    /**
     * Adds a cache entry for the given socialId and countryCode.
     *
     * @param socialId The social ID associated with the cache entry.
     * @param countryCode The country code associated with the cache entry.
     * @param campaigns The list of campaigns to be stored in the cache.
     */
    fun addCache(socialId: String?, countryCode: String, campaigns: List<Campaign>)

    /**
     * Retrieves a cache entry for the given socialId and countryCode.
     *
     * @param socialId The social ID associated with the desired cache entry.
     * @param countryCode The country code associated with the desired cache entry.
     * @return The cache entry, or null if not found.
     */
    fun getCache(socialId: String?, countryCode: String): CacheEntry?
}
