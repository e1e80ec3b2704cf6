/*
 * Wraps an outcome as a Status plus optional data, message and ErrorType. success sets only data,
 * error adds a message and a type (GENERIC by default), and loading may keep data.
 */
package com.ixnerex.whitelabel.commons.domain

data class Resource<T>(
    val status: Status, val data: T?, val message: String?, val errorType: ErrorType?
) {
    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null, null)
        fun <T> error(msg: String, data: T?, errorType: ErrorType = ErrorType.GENERIC): Resource<T> =
            Resource(Status.ERROR, data, msg, errorType)
        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null, null)
    }
}
