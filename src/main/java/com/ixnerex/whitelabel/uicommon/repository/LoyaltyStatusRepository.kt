/*
 * Fetches a user's loyalty status and keeps one process-wide cached result for it.
 * getLoyaltyStatus serves the cache when it matches country and social id and has not expired;
 * otherwise it calls getLoyaltyBalance, which retries once with a silently renewed token on a 401.
 * Success or 404 replaces the cache, and a remaining 401 returns an authentication error. Other
 * failures and exceptions fall back to a matching cached entry, even an expired one.
 */
package com.ixnerex.whitelabel.uicommon.repository

import android.os.SystemClock
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ErrorType
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyBalance
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyEnrollmentState
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyStatus
import com.ixnerex.whitelabel.uicommon.services.LoyaltyService
import com.ixnerex.whitelabel.uicommon.utils.LoyaltyRemoteConfigHelper
import retrofit2.Response

object LoyaltyStatusRepository {

    /**
     * Holds one entry only, so fetching for another user or country overwrites it; volatile makes
     * a write visible to callers on other threads.
     */
    @Volatile
    private var cacheEntry: CacheEntry? = null

    /**
     * Read once when the object initializes, so later config changes are not picked up; for
     * example 300 seconds becomes 300000 ms.
     */
    private val cacheDurationMillis: Long = LoyaltyRemoteConfigHelper.getLoyaltyBalanceCacheDurationSec() * 1000

    suspend fun getLoyaltyStatus(countryCode: String, language: String,
                                 socialId: String, accessToken: String,
                                 refresh: Boolean = false): Resource<LoyaltyStatus> {

        // Read the field once so the checks and the fallback see the same entry even if another
        // call replaces it meanwhile.
        var cacheLoyaltyStatus = cacheEntry
        // If we have valid cached data, return it
        if (!refresh && cacheLoyaltyStatus != null && cacheLoyaltyStatus.data.matches(countryCode, socialId) && !cacheLoyaltyStatus.isCacheExpired()) {
            return Resource.success(cacheLoyaltyStatus.data)
        }

        // Fetch from server
        try {
            val response = getLoyaltyBalance(countryCode, language, accessToken)
            var loyaltyBalance: LoyaltyBalance? = null
            var isEnrolled: Boolean? = null;
            when {
                // A 2xx means enrolled, though the body may still be null.
                response.isSuccessful -> {
                    loyaltyBalance = response.body()
                    isEnrolled = true
                }
                // A 404 is treated as not enrolled and cached with no balance.
                response.code() == 404 -> {
                    isEnrolled = false
                }
                // Returns without the cache fallback below.
                response.code() == 401 -> {
                    return Resource.error(msg = "Unauthorized error (401)", data = null, errorType = ErrorType.AUTHENTICATION)
                }
            }

            // Any other status leaves isEnrolled null, so the existing cache is kept and the
            // fallback decides the result.
            if (isEnrolled != null) {
                cacheLoyaltyStatus = createCacheEntry(countryCode, socialId, isEnrolled, loyaltyBalance)
                cacheEntry = cacheLoyaltyStatus
            }

        } catch (ex: Exception) {
            // The exception is logged and swallowed; the fallback below still runs.
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(ex)
        }

        // Fall back to the cached data if it belongs to the same country and user
        return if (cacheLoyaltyStatus != null && cacheLoyaltyStatus.data.matches(countryCode, socialId)) {
            Resource.success(cacheLoyaltyStatus.data)
        } else {
            Resource.error(msg = "Failed to get server response", data = null, errorType = ErrorType.GENERIC)
        }
    }

    suspend fun getLoyaltyBalance(countryCode: String, language: String, accessToken: String): Response<LoyaltyBalance> {
        val response = LoyaltyService.getLoyaltyBalance(countryCode, language, accessToken)
        // If the server rejects the token, get a new one silently and retry the call
        if (response.code() == 401 && AuthApi.isInitialized()) {
            val userInfo = AuthApi.get().silentLogin("LoyaltyStatusRepository-getLoyaltyBalance")
            val newAccessToken = userInfo?.accessToken
            // Without a new, different token the current response is returned
            if (newAccessToken == null || newAccessToken == accessToken) {
                return response
            }
            // The retry's result is returned whatever its status; there is no second retry.
            return LoyaltyService.getLoyaltyBalance(countryCode, language, newAccessToken)
        }
        return response
    }

    private fun createCacheEntry(countryCode: String, socialId: String, isEnrolled: Boolean,
                                 loyaltyBalance: LoyaltyBalance?): CacheEntry {
        val enrollmentState = if (isEnrolled) LoyaltyEnrollmentState.ENROLLED else LoyaltyEnrollmentState.UN_ENROLLED
        val loyaltyStatus = LoyaltyStatus(countryCode, socialId, enrollmentState, loyaltyBalance)
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        return CacheEntry(loyaltyStatus, cacheTime = SystemClock.elapsedRealtime())
    }

    private data class CacheEntry(val data: LoyaltyStatus, val cacheTime: Long) {

        /**
         * With cacheTime 10000 and duration 60000, the entry expires once now exceeds 70000; at
         * exactly 70000 it is still valid.
         */
        fun isCacheExpired() = cacheTime + cacheDurationMillis < SystemClock.elapsedRealtime()
    }
}
