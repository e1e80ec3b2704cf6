/*
 * Reads loyalty settings from remote config once and keeps them in memory. load() warms both
 * caches on the IO dispatcher, and later reads return the stored values without fetching again.
 */
package com.ixnerex.whitelabel.uicommon.utils

import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LoyaltyRemoteConfigHelper {

    /**
     * Null until the first read. After that it holds the fetched list, or an empty list when
     * remote config returns none, so a missing key is not queried again.
     */
    private var loyaltyEnabledCountries: List<String>? = null
    private var loyaltyBalanceCacheDuration: Long? = null

    private fun getLoyaltyEnabledCountries(): List<String> {
        return loyaltyEnabledCountries ?: run {
            val countries = RemoteConfig.getStringList(
                "AND_LOYALTY_ENABLED_COUNTRIES",
                false
            ) ?: emptyList()
            loyaltyEnabledCountries = countries
            countries
        }
    }

    // Fills both caches off the main thread.
    suspend fun load() {
        withContext(Dispatchers.IO) {
            getLoyaltyEnabledCountries()
            getLoyaltyBalanceCacheDurationSec()
        }
    }

    /**
     * If remote config lacks the key, the default of 60 is used. The number is truncated to Long
     * and cached, so later calls never reach remote config.
     */
    internal fun getLoyaltyBalanceCacheDurationSec(): Long {
        return loyaltyBalanceCacheDuration ?: (RemoteConfig.getNumber(
            "AND_LOYALTY_BALANCE_CACHE_DURATION_SEC",
            DEFAULT_CACHE_DURATION_SEC
        ).toLong().also {
            loyaltyBalanceCacheDuration = it
        })
    }

    /**
     * A null country gives false. Otherwise the code is upper-cased with Locale.ROOT before the
     * lookup, so "gb" matches a list entry "GB".
     */
    fun isLoyaltyEnabled(countryCode: String?): Boolean {
        return countryCode?.let { country ->
            getLoyaltyEnabledCountries().contains(country.toUpperCase(Locale.ROOT))
        } ?: false
    }

    private const val DEFAULT_CACHE_DURATION_SEC = 60
}
