/*
 * Creates Retrofit service implementations that all share one Retrofit instance and the ApiClient
 * HTTP client.
 */
package com.ixnerex.whitelabel.commons.core.api.service

import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import retrofit2.Retrofit

/**
 * Retrofit services of the mobile backend: one shared client that adds the app's headers
 * (session, UOW, client info, UPA id). The services return raw bodies, so no converter is set.
 */
object CallServiceFactory : ServiceFactory {

    private const val BASE_URL = "https://api.travel-app.example/"

    /**
     * Built on the first create call and reused after that; lazy's default synchronized mode
     * builds it only once, even when first calls arrive at the same time.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(ApiClient.client)
            .build()
    }

    override fun <T> create(service: Class<T>): T = retrofit.create(service)
}
