package com.ixnerex.inappmessages.api

/**
 * Sealed class representing a generic sealed class for handling data responses
 * from a network request or operation. Contains 3 types of data:
 * Success, Error, Loading.
 *
 * @param <T> The type of data contained in the response.
 */
sealed class Resource<out T> {

    /**
     * Data may be null, as with an empty successful response body.
     */
    data class Success<out T> (val data: T?, val httpCode: Int) : Resource<T>()
    data class Error(val exception: Throwable, val httpCode: Int): Resource<Nothing>()
    /**
     * Loading carries no data or HTTP code.
     */
    object Loading : Resource<Nothing>()

    companion object {
        /**
         * Success is always tagged 200 even when the real response was another 2xx code such as
         * 204.
         */
        fun<T> success(data: T?): Success<T?> = Success(data, 200)
        fun<T> error(httpCode: Int, exception: Throwable): Error = Error(exception, httpCode)
        fun<T> loading(): Loading = Loading
    }
}
