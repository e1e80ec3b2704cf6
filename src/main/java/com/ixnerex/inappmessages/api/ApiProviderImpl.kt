/*
 * Builds a Retrofit-backed InAppMessagesServices. The create method combines a fixed base URL, a
 * Jackson converter from getMapper and an OkHttp client from createHttpClient, then lets Retrofit
 * generate the implementation. Each call to create builds a fresh mapper and client.
 */
package com.ixnerex.inappmessages.api

import com.ixnerex.inappmessages.domain.InAppHeaderInterceptor
import com.ixnerex.inappmessages.domain.InAppMessagesServices
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

internal class ApiProviderImpl : ApiProvider {
    override fun create(service: Class<InAppMessagesServices>): InAppMessagesServices {
        return Retrofit.Builder()
            .baseUrl("https://mobile.travelapp.example/")
            .addConverterFactory(JacksonConverterFactory.create(getMapper()))
            .client(createHttpClient())
            .build()
            .create(service)
    }

    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Every request made through this client passes through InAppHeaderInterceptor before it
        // is sent.
        builder.addInterceptor(InAppHeaderInterceptor())
        // All three timeouts are 10,000 ms, so a connect, read or write stalled for 10 seconds
        // fails the call.
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
        return builder.build()
    }

    private fun getMapper(): ObjectMapper {
        return ObjectMapper()
            .registerKotlinModule()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    }

    companion object {
        private const val CONNECTION_TIMEOUT = 10_000L
        private const val READ_TIMEOUT = 10_000L
        private const val WRITE_TIMEOUT = 10_000L
    }
}
