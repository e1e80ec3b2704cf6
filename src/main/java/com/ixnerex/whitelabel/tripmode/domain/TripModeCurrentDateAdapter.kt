package com.ixnerex.whitelabel.tripmode.domain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TripModeCurrentDateAdapter {

  private val UI_DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())

  /**
   * @param now date to be compared against current city arriving date.
   * @param currentCity city the traveler is arriving to, or null.
   * @return valid date to be used as starting Flight search within current arriving city.
   * If the arriving date of currentCity is later than now, returns that arriving date. If not, returns now.
   */
  fun getCurrentFirstDate(now: Date = Date(), currentCity: TripModeCity?): String {
    var firstDate = now
    if (currentCity != null) {
      val cityDate = currentCity.getParsedDate()
      if (cityDate != null) {
        if (now.before(cityDate)) {
          firstDate = cityDate
        }
      }
    }

    // Only the day is kept. For example, now on the 10th with a city date on the 12th gives
    // "…-12".
    return TripModeCity.TRIP_MODE_DATE_FORMAT.format(firstDate)
  }

  /**
   * Tomorrow keeps the current time of day, but only the date part reaches the output.
   */
  fun getTomorrowFirstDate(currentCity: TripModeCity?): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DATE, 1)
    val tomorrow = calendar.time
    return getCurrentFirstDate(tomorrow, currentCity)
  }

  /**
   * Returns null for a null date. Otherwise it gives day.month.year and 24-hour time, for example
   * "05.03.2024, 14:30".
   */
  fun adaptToUiFormatDate(date: Date?): String? {
    return if (date != null) UI_DATE_FORMAT.format(date).toString() else null
  }
}
