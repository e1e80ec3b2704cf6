/*
 * Carries an outcome as a Status string plus optional data and an optional message. The companion
 * factories fix the status for each kind of outcome.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

data class Result<T>(val status: String, val data: T?, val message: String? = null) {

    companion object {

        fun <T> success(data: T): Result<T> = Result(Status.SUCCESS, data)

        fun <T> serverError(data: T? = null): Result<T> =
            Result(Status.SERVER_ERROR, data)

        /**
         * Its return type is inferred as Result<T>, as with unexpectedError.
         */
        fun <T> authenticationError(data: T? = null, message: String? = null) =
            Result(Status.UNAUTHORIZED, data, message)

        fun <T> clientError(data: T? = null, message: String? = null): Result<T> =
            Result(Status.CLIENT_ERROR, data, message)

        fun <T> unexpectedError(data: T? = null, message: String? = null) = Result(Status.UNEXPECTED_ERROR, data, message)
    }
}
