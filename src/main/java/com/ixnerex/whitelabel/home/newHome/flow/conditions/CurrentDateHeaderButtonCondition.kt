/*
 * Matches a header button only when the current time falls within the "start" and "end"
 * timestamps. The timestamps are parsed at minute precision in the device's default time zone.
 */
package com.ixnerex.whitelabel.home.newHome.flow.conditions

import java.text.SimpleDateFormat
import java.util.Date

class CurrentDateHeaderButtonCondition: HeaderButtonMatchCondition {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")

    override fun match(condition: Map<String, String>?): Boolean {
        if (condition?.get(DATE_START) != null && condition[DATE_END] != null) {
            val currentDate = Date()
            val startDate = dateFormat.parse(condition[DATE_START] ?: return false)
            val endDate = dateFormat.parse(condition[DATE_END] ?: return false)

            // Both bounds are exclusive, so a time exactly equal to start or end does not match.
            return currentDate.after(startDate) && currentDate.before(endDate)
        }

        return false
    }
    companion object {
        private const val DATE_START = "start"
        private const val DATE_END = "end"
    }
}
