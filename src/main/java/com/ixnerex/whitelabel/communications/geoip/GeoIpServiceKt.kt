@file:JvmName("GeoIpServiceKt")

package com.ixnerex.whitelabel.communications.geoip

import retrofit2.Response

/**
 * True only for 4xx codes; 5xx server errors and 2xx successes both return false.
 */
fun <T> Response<T>.isClientError(): Boolean {
    return this.code() in 400..499
}
