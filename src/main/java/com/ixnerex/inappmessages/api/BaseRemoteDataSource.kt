/*
 * Turns a suspending Retrofit call into a Resource instead of letting failures throw.
 */
package com.ixnerex.inappmessages.api

import retrofit2.Response

/**
 * Base remote data source.
 */
abstract class BaseRemoteDataSource {

    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Resource<T?> {
        try {
            val response = call()
            return if (response.isSuccessful) {
                // Success always records httpCode 200, even when the actual response code was
                // another 2xx.
                Resource.success(response.body())
            } else {
                Resource.error<T>(
                    response.code(),
                    Throwable("${response.errorBody()}")
                )
            }
        } catch (e: Exception) {
            // Any exception thrown by the call is reported as error code 500.
            return Resource.error<T>(500, e)
        }
    }
}
