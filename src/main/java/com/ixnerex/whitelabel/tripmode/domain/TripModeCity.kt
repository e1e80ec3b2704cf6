/*
 * Describes one trip stop that Gson fills from snake_case keys, and turns its yyyy-MM-dd date
 * string into a Date.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TripModeCity(
  @SerializedName("date")
  val date: String?,
  @SerializedName("city_name")
  val cityName: String?,
  @SerializedName("city_code")
  val cityCode: String?,
  @SerializedName("city_lat")
  val cityLat: String?,
  @SerializedName("city_long")
  val cityLong: String?,
  @SerializedName("city_id")
  val cityId: String?,
  @SerializedName("city_img")
  val cityImg: String?,
  @SerializedName("city_img_list")
  val cityImgList: List<String>?
) {

  companion object {
    /**
     * This one formatter instance is shared by every city and by the trip-mode date adapter.
     */
    val TRIP_MODE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
  }

  /**
   * Returns null when date is null or fails to parse; the result is midnight in the formatter's
   * time zone.
   */
  fun getParsedDate(): Date? {
    return try {
      // The return inside the elvis leaves the method before parse is called.
      TRIP_MODE_DATE_FORMAT.parse(date ?: return null)
    } catch (e: ParseException) {
      null
    }
  }
}
