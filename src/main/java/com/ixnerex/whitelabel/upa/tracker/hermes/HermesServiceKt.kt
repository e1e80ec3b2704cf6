package com.ixnerex.whitelabel.upa.tracker.hermes

import retrofit2.Response

/**
 * Same 4xx range check as the interceptor, for Retrofit responses.
 */
fun <T> Response<T>.isClientError() = code() in 400..499
