package com.ixnerex.whitelabel.tripmode.domain

import java.util.Date

class CurrentCityCalculator(private var today: Date = Date()) {

  /**
   * Say given cities are: Paris, London, New York. Traveler arrives to Paris on Aug 20,
   * to London on Aug 25 and to New York on Aug 29. Traveler goes back home on Aug 31.
   * It has 5 days in Paris, 4 days in London and two days in New York.
   * Any time between Aug 20 and Aug 25 traveler is in Paris.
   * Any time between Aug 25 and Aug 29 traveler is in London.
   * Any time between Aug 29 and Aug 31 traveler is in New York.
   */
  fun getCurrentCity(cities: List<TripModeCity>): TripModeCity? {
    // sortedBy puts cities with a null date first, so they are visited before dated ones.
    val sorted = cities.sortedBy { it.getParsedDate() }
    // The result is the latest dated city on or before today. If none is, the first sorted city is
    // returned. An empty list gives null.
    return sorted.fold(null) { resultCity: TripModeCity?, city ->
      val calendarDate = city.getParsedDate()
      // A null-dated city replaces the current result, and so does the first element.
      if (resultCity == null || calendarDate == null) {
        city
      } else {
        if (today >= calendarDate && resultCity.getParsedDate().let { it == null || calendarDate >= it }) {
          city
        } else {
          resultCity
        }
      }
    }
  }
}
