/*
 * Decides whether cached widget data is stale. It returns true once six hours have passed since
 * lastUpdate; for example, data saved at 08:00 refreshes from 14:00 on.
 */
package com.ixnerex.whitelabel.widget.repository

import java.util.Calendar
import java.util.Date

class WidgetRefreshValidator {

    fun isTimeToRefresh(lastUpdate: Date): Boolean {
        val lastUpdatedCalendar = Calendar.getInstance()
        lastUpdatedCalendar.time = lastUpdate
        lastUpdatedCalendar.add(Calendar.HOUR, DEFAULT_VALUE_IN_HOURS)

        return Calendar.getInstance().time >= lastUpdatedCalendar.time
    }

    companion object {
        private const val DEFAULT_VALUE_IN_HOURS = 6
    }
}
