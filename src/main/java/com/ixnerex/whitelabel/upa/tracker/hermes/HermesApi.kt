/*
 * Declares two Retrofit POST endpoints for already-serialized JSON, one for event batches and one
 * per topic, and builds a client for each. Each factory uses its own base URL but the same OkHttp
 * setup. Bodies and responses pass as raw strings through the scalars converter, so callers must
 * supply finished JSON text.
 */
package com.ixnerex.whitelabel.upa.tracker.hermes

import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface HermesApi {

    /**
     * The body is sent as-is, so callers join several events into one JSON array before calling.
     */
    @POST("t/batch")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun sendEvents(@Body jsonBody: String): Response<String>

    /**
     * Retrofit URL-encodes the topic value before placing it in the path.
     */
    @POST("topic/{topic}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun sendTopicEvent(@Body jsonBody: String, @Path("topic") topic: String): Response<String>

    companion object {
        // All timeouts are in milliseconds: 10 s to connect, 30 s to read and write.
        private const val CONNECTION_TIMEOUT = 10000L
        private const val READ_TIMEOUT = 30000L
        private const val WRITE_TIMEOUT = 30000L
        private const val BASE_URL_T_BATCH = "https://www.tracker.example/tracker-api/front/"
        private const val BASE_URL_TOPIC = "https://events.example/hermes-service/"

        fun createForTBatch(): HermesApi = Retrofit.Builder()
            .baseUrl(BASE_URL_T_BATCH)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(createHttpClient())
            .build()
            .create(HermesApi::class.java)

        fun createForTopic(): HermesApi = Retrofit.Builder()
            .baseUrl(BASE_URL_TOPIC)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(createHttpClient())
            .build()
            .create(HermesApi::class.java)

        // Interceptors run in the order added. Tracker headers are set first, then 4xx responses
        // are logged, then any debug interceptors run, so those see the added headers.
        private fun createHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(HermesHeaderAppenderInterceptor())
            builder.addInterceptor(HermesResponseErrorTrackingInterceptor())

            UpaTracker.hermesDebugHttpClientInterceptors?.forEach {
                builder.addInterceptor(it)
            }

            builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            return builder.build()
        }
    }
}
