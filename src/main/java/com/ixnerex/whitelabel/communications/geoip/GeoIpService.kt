/*
 * Holds one GeoIpApi, created when the object is first used, and forwards tracking calls to it. It
 * also adds a 4xx check on responses.
 */
package com.ixnerex.whitelabel.communications.geoip

import retrofit2.Response

/**
 * Service for track.
 *
 */
object GeoIpService {
    private val geoIpApi: GeoIpApi = GeoIpApi.create()

    suspend fun track(companyId: String, site: String, phoneCountry: String): Response<String> {
        return geoIpApi.track(companyId, site, phoneCountry)
    }
}

/**
 * Example: code 404 gives true, while 500 or 200 gives false.
 */
fun <T> Response<T>.isClientError(): Boolean {
    return this.code() in 400..499
}
