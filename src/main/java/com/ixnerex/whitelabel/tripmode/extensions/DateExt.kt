/*
 * Calendar-based helpers that shift a Date by hours or minutes into a new Date, plus inclusive
 * comparisons.
 */
package com.ixnerex.whitelabel.tripmode.extensions

import java.util.Calendar
import java.util.Date

fun Date.modifyHour(hours: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.HOUR_OF_DAY, hours)
    return cal.time
}

fun Date.modifyMinutes(minutes: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MINUTE, minutes)
    return cal.time
}

/**
 * Inclusive, so equal instants match, which after and before alone reject.
 */
fun Date.equalsOrAfter(date: Date): Boolean = this == date || this.after(date)
fun Date.equalsOrBefore(date: Date): Boolean = this == date || this.before(date)
