/*
 * Declares the Retrofit interface for the channel list and device registration endpoints, and
 * builds its implementation. create() puts a Retrofit instance on top of an OkHttp client with
 * fixed timeouts and interceptors, so each call returns a new client. The suspend methods return
 * raw Response objects, so callers must check the status and body themselves.
 */
package com.ixnerex.whitelabel.communications.maui

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.DefaultHeaderAppenderInterceptor
import com.ixnerex.whitelabel.communications.domain.Channel
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MauiApi {

    companion object {
        private const val BASE_URL = "https://mobile.travelapp.example"
        private const val CONNECTION_TIMEOUT = 10000L
        private const val READ_TIMEOUT = 60000L
        private const val WRITE_TIMEOUT = 60000L

        /**
         * Turning off unknown-property failures lets responses carry fields that Channel lacks
         * without breaking deserialization. The Kotlin module lets Jackson build Kotlin classes
         * through their constructors.
         */
        private fun getMapper(): ObjectMapper = ObjectMapper()
            .registerKotlinModule()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        fun create(): MauiApi {
            // The scalars converter is added first because Retrofit tries converters in order.
            // This way String values, such as registerDevice's Response<String>, are read as plain
            // text before Jackson sees them.
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(getMapper()))

                .run {
                    val httpClient = OkHttpClient.Builder().apply {
                        addInterceptor(DefaultHeaderAppenderInterceptor())
                        // Debug interceptors are optional: a null list adds none. OkHttp runs
                        // interceptors in the order they were added, so these run after the
                        // default header interceptor.
                        AbstractApplication.instance.applicationServices.debugContext.getMauiDebugHttpClientInterceptors()?.forEach {
                            addInterceptor(it)
                        }
                        connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                        readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                        writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    }.build()
                    this.client(httpClient)
                }.build()
            return retrofit.create(MauiApi::class.java)
        }
    }

    @GET("/hawaii/mapi/channels/{upaID}/{locale}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun channels(
        @Path("upaID") upaID: String,
        @Path("locale") locale: String
    ): Response<List<Channel>>

    /**
     * The upaID goes in the path, while site and language are sent as query parameters. The body
     * is written as JSON by the Jackson converter.
     */
    @POST("/hawaii/mapi/devices/{upaID}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun registerDevice(
        @Body registerDeviceBody: RegisterDeviceBody,
        @Path("upaID") upaID: String,
        @Query("site") countryCode: String,
        @Query("language") language: String
    ): Response<String>
}
