package com.ixnerex.whitelabel.services.location.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.upa.tracker.geo.MobileGeoExtraData

/**
 * Turns the geocoded data plus referrer into the flat map sent to the mobile geo tracker.
 */
object LocationUserTracker {

    private val REFERRER = "referrer"
    private val LATITUDE = "ip_latitude"
    private val LOGITUDE = "ip_longitude"
    private val CITY_NAME = "cityName"
    /**
     * The country name key holds the ISO country code, not a display name.
     */
    private val COUNTRY_NAME = "countryName"
    private val STATE_NAME = "stateName"
    private val PHONE_COUNTRY_CODE = "phone_country_code"

    fun logEvent(data: MobileGeoExtraData, referrer: String) {
        AbstractApplication.instance.applicationServices.mobileGeoTracker.track(buildExtras(data, referrer))
    }

    private fun buildExtras(extras: MobileGeoExtraData, referrer: String): Map<String, String> {
        // Latitude and longitude go under the ip_ keys even though they come from the device
        // location here.
        return mutableMapOf(
                Pair(LATITUDE, extras.latitude),
                Pair(LOGITUDE, extras.longitude),
                Pair(CITY_NAME, extras.cityName),
                Pair(COUNTRY_NAME, extras.countryCode),
                Pair(STATE_NAME, extras.stateName),
                Pair(REFERRER, referrer),
                Pair(PHONE_COUNTRY_CODE, extras.phoneCountryCode)
        )
    }


}
