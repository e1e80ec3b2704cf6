/*
 * Declares the tracking endpoint as a Retrofit interface and builds its client. create joins a
 * fixed base URL, a scalars converter and an OkHttp client carrying two header interceptors, then
 * returns the generated implementation.
 */
package com.ixnerex.whitelabel.communications.geoip

import com.ixnerex.whitelabel.commons.okttp.interceptors.DefaultHeaderAppenderInterceptor
import com.ixnerex.whitelabel.commons.okttp.interceptors.UpaIdHeaderAppenderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API for track.
 *
 */
interface GeoIpApi {
    companion object {
        private const val BASE_URL = "https://api.travel-app.example/"

        fun create(): GeoIpApi {
            // The scalars converter hands back the response body as a raw String, which matches
            // the Response<String> return type below.
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(createHttpClient())
                .build()
                .create(GeoIpApi::class.java)
        }

        private fun createHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            // OkHttp runs interceptors in the order they are added, so the default headers are
            // appended before the UpaId header.
            builder.addInterceptor(DefaultHeaderAppenderInterceptor())
            builder.addInterceptor(UpaIdHeaderAppenderInterceptor())
            return builder.build()
        }
    }

    /**
     * Sends the three values as query parameters with no request body. Because the return type is
     * Response, non-2xx statuses come back as a value rather than being thrown.
     */
    @POST("backend-mobile/v1/tracks")
    suspend fun track(
        @Query(value = "company_id") companyId: String,
        @Query(value = "site") site: String,
        @Query(value = "phone_country") phoneCountry: String
    ): Response<String>
}
