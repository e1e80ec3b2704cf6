/*
 * Forwards loyalty balance requests unchanged to one LoyaltyApi instance, built on first use of
 * the object, and returns the raw Retrofit response so callers handle its status and body.
 */
package com.ixnerex.whitelabel.uicommon.services

import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyApi
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyBalance
import retrofit2.Response

object LoyaltyService {

    private val loyaltyApi: LoyaltyApi = LoyaltyApi.create()

    suspend fun getLoyaltyBalance(
        countryCode: String,
        language: String,
        accessToken: String
    ): Response<LoyaltyBalance> {
        return loyaltyApi.getLoyaltyBalance(
            countryCode,
            language,
            accessToken
        )
    }
}
