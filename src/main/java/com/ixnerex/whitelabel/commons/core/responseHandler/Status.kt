/*
 * Plain string constants naming Result outcomes; compare Result.status against these values with
 * equality.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

object Status {
    const val SUCCESS = "SUCCESS"
    const val UNAUTHORIZED = "UNAUTHORIZED"
    const val CLIENT_ERROR = "CLIENT_ERROR"
    const val SERVER_ERROR = "SERVER_ERROR"
    const val UNEXPECTED_ERROR = "UNEXPECTED_ERROR"
}
