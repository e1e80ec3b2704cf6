/*
 * Decides whether stored data is stale by adding a remotely configured number of hours to the last
 * update time and comparing the result with the current time.
 */
package com.ixnerex.whitelabel.services.derbia.repository

import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import java.util.Calendar
import java.util.Date

class DerbiaHourRefreshValidator {

    companion object {
        private const val AND_MOBILE_BACKEND_HOURS_TIMER = "AND_MOBILE_BACKEND_HOURS_TIMER"
        private const val DEFAULT_VALUE_IN_HOURS = 24
    }

    /**
     * A null lastUpdate always means refresh. With the default of 24, an update at 10:00 gives
     * true from 10:00 the next day onward, including that exact instant, because the comparison is
     * >=.
     */
    fun isTimeToRefresh(lastUpdate: Date?): Boolean {
        lastUpdate?.let {
            val hoursToAdd: Int = RemoteConfig.getNumber(
                AND_MOBILE_BACKEND_HOURS_TIMER,
                DEFAULT_VALUE_IN_HOURS
            )
            val compareDate = Calendar.getInstance()
            compareDate.time = lastUpdate
            compareDate.add(Calendar.HOUR, hoursToAdd) // number of hours to add
            return Calendar.getInstance().time >= compareDate.time
        } ?: return true
    }
}
