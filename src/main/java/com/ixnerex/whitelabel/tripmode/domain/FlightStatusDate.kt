/*
 * Gives the current time, to the minute, as a Date whose local clock reading matches the time in
 * another zone.
 */
package com.ixnerex.whitelabel.tripmode.domain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@Suppress("SimpleDateFormat")
object FlightStatusDate {

  const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm"

  fun getTodayGMT(): Date {

    val hoy = Date()
    val formateadorUso = SimpleDateFormat(DATE_PATTERN)
    val formateadorGMT = SimpleDateFormat(DATE_PATTERN)
    formateadorGMT.timeZone = TimeZone.getTimeZone("GTM")

    val medianoche = Calendar.getInstance()
    // The formatter's zone is used for formatting and the default zone for parsing, so a reading
    // of 14:30 there becomes a Date that reads 14:30 locally.
    medianoche.time = formateadorUso.parse(formateadorGMT.format(hoy)) ?: hoy

    return medianoche.time
  }
}
