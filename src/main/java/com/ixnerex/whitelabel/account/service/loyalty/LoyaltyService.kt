/*
 * Sends the country code as site and the language as lang, and returns the whole Response. An HTTP
 * error status therefore arrives as a Response with that code instead of being thrown.
 */
package com.ixnerex.whitelabel.account.service.loyalty

import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Loyalty balance of the logged-in user. The session token and the app headers come from the
 * shared [ApiClient]; the body is returned raw for the caller to parse.
 */
interface LoyaltyService {

    @GET("mrpotato/android/balance")
    suspend fun getLoyaltyBalance(
        @Query("site") countryCode: String,
        @Query("lang") language: String
    ): Response<ResponseBody>

    object Factory {
        private const val BASE_URL = "https://mobile.travel.example/"

        // Builds a new Retrofit instance on each call with no converter; the raw ResponseBody
        // return type needs none.
        fun create(): LoyaltyService = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(ApiClient.client)
            .build()
            .create(LoyaltyService::class.java)
    }
}
