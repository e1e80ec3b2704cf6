/*
 * Builds one shared OkHttpClient on first access of client, sending every request through the
 * logging interceptor and then HeaderInterceptor. Timeouts are in milliseconds: 30 seconds to
 * connect and 10 seconds each to read and write.
 */
package com.ixnerex.whitelabel.commons.core.api.client

import com.ixnerex.whitelabel.commons.core.api.interceptor.HeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object ApiClient {
    private const val CONNECTION_TIMEOUT = 30_000L
    private const val READ_TIMEOUT = 10_000L
    private const val WRITE_TIMEOUT = 10_000L

    private val logInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only a single
     * client.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(logInterceptor)
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()
    }
}
