/*
 * Builds the Retrofit client for the loyalty service and declares its one call, a balance lookup.
 * create() combines a lenient Jackson converter with an OkHttp client that adds shared headers
 * first, then any debug interceptors, under fixed timeouts. getLoyaltyBalance is a suspend call
 * that returns the raw Response, so callers must check isSuccessful and the nullable body
 * themselves.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface LoyaltyApi {

    companion object {
        private const val BASE_URL = "https://mobile.travel.example"

        /**
         * Timeouts are in milliseconds, so each one is 10 seconds.
         */
        private const val CONNECTION_TIMEOUT = 10000L
        private const val READ_TIMEOUT = 10000L
        private const val WRITE_TIMEOUT = 10000L

        fun create(): LoyaltyApi {

            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .client(createHttpClient())
                .build()

            return retrofit.create(LoyaltyApi::class.java)
        }

        /**
         * This is a getter, not a stored value, so every read builds a fresh mapper. Unknown JSON
         * properties are ignored, so extra fields from the server don't break parsing.
         */
        @Suppress("DEPRECATION")
        private val mapper: ObjectMapper
            get() = ObjectMapper().registerKotlinModule().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        private fun createHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(LoyaltyHeaderAppenderInterceptor())
            // These are added after the header interceptor, so debug interceptors see the loyalty
            // headers already attached. A null list adds nothing.
            AbstractApplication.instance.applicationServices.debugContext.getLoyaltyDebugHttpClientInterceptors()?.forEach { builder.addInterceptor(it) }
            builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            return builder.build()
        }
    }

    @Headers("Accept: application/json", "Content-Type: application/json")
    @GET("mrpotato/android/balance")
    suspend fun getLoyaltyBalance(
            @Query("site") countryCode: String,
            @Query("lang") language: String,
            @Header("X-Session-Token") sessionToken: String
    ): Response<LoyaltyBalance>
}
