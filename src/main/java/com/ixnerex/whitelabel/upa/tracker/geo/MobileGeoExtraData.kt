/*
 * Carries a device's coordinates and place names, all kept as strings.
 */
package com.ixnerex.whitelabel.upa.tracker.geo

data class MobileGeoExtraData(
    val latitude: String,
    val longitude: String,
    val cityName: String,
    val countryCode: String,
    val stateName:String,
    val phoneCountryCode: String
)
