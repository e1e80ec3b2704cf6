/*
 * Gson model of an airport endpoint; getDate converts the local date string into a Date.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TripLocation(
	@SerializedName("airport") val airport: String?,
	@SerializedName("city_code") val cityCode: String?,
	@SerializedName("country_code") val countryCode: String?,
	@SerializedName("gmt_date_time") val gmtDateTime: String?,
	@SerializedName("timezone") val timezone: String?,
	@SerializedName("local_date") val localDate: String?,

	) {

	companion object {
		/**
		 * Locale.US keeps yyyy-MM-dd parsing independent of the device locale.
		 */
		val FLIGHT_STATUS_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
	}

	fun getDate(): Date? {
		return try {
			// A null localDate returns null early; malformed text throws ParseException, which
			// also yields null.
			FLIGHT_STATUS_DATE_FORMAT.parse(localDate ?: return null)
		} catch (e: ParseException) {
			null
		}
	}
}
