package com.ixnerex.whitelabel.services.location.tracker

import android.content.Context
import android.location.Geocoder
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.location.LocationManager
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.upa.tracker.geo.MobileGeoExtraData
import java.util.Locale

class LocationUserServicesTracker(val context: Context = AbstractApplication.instance.applicationContext,
                                  val environment: AbstractAppEnvironment) {

    /**
     * Each outcome (no last location, no geocoder address, address found) leaves its own
     * breadcrumb, and only a found address is tracked.
     */
    suspend fun trackMobileGeoIfAvailable(referrer: String) {
        LocationManager(context).getLastLocation()?.let { locationFound ->
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("MobileGeo - Last location found: ${locationFound.latitude},${locationFound.longitude}")
            locationNameFromLatLng(context, locationFound.latitude, locationFound.longitude)?.let {
                LocationUserTracker.logEvent(it, referrer)
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("MobileGeo - Geodecoder found address: ${it.countryCode},${it.cityName}")
            } ?: run {
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("MobileGeo - Geodecoder null for location ${locationFound.latitude},${locationFound.longitude}")
            }
        } ?: run {
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("MobileGeo - Last location no found")
        }
    }


    /**
     * Returns null when the geocoder throws, finds no address or returns no list; the failure is
     * logged as a warning.
     */
    private fun locationNameFromLatLng(context: Context, latitude: Double, longitude: Double): MobileGeoExtraData? {
        val geocoder = Geocoder(context, Locale.getDefault())
        val countryDetector = CountryDetector(context)
        try {
            // Only the first match is used; locality, country code and admin area may be null in
            // the result.
            return geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let { address ->
                MobileGeoExtraData(latitude.toString(),
                        longitude.toString(),
                        address.locality,
                        address.countryCode,
                        address.adminArea,
                        countryDetector.getDetectedCountry(environment.countryCode.orEmpty()).orEmpty())
            }
        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("MobileGeo Geodecoder", e)
            return null
        }
    }
}
