/*
 * Keeps a single in-memory entry of campaigns and returns it only for the same socialId and
 * countryCode it was stored with.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.cache.LocalCache
import com.ixnerex.inappmessages.domain.model.CacheEntry
import com.ixnerex.inappmessages.domain.model.Campaign

class InAppLocalCache: LocalCache {
    @Volatile
    private  var cacheEntry: CacheEntry? = null

    override fun addCache(socialId: String?, countryCode: String, campaigns: List<Campaign>) {
        cacheEntry = CacheEntry(
            socialId = socialId,
            countryCode = countryCode,
            campaigns = campaigns
        )
    }

    /**
     * A null socialId matches only an entry stored with a null socialId.
     */
    private fun cacheIsValid(socialId: String?, countryCode: String) =
        cacheEntry != null && socialId == cacheEntry?.socialId && countryCode == cacheEntry?.countryCode

    override fun getCache(socialId: String?, countryCode: String): CacheEntry? =
        if (cacheIsValid(socialId, countryCode)) cacheEntry else null
}
