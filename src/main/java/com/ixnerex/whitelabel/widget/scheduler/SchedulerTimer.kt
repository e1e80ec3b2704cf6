/*
 * Computes the milliseconds left until the next 00:01 local time, used as the first delay of the
 * daily widget refresh.
 */
package com.ixnerex.whitelabel.widget.scheduler

import java.util.Calendar
import java.util.concurrent.TimeUnit

object SchedulerTimer {

    private const val MINUTE_OF_HOUR = 1

    /**
     * Calculate the delay in milliseconds until one minute past the next midnight
     */
    fun calculateInitialDelayForMidnight(): Long {
        val midnight = Calendar.getInstance().apply {
            this[Calendar.HOUR_OF_DAY] = 0
            this[Calendar.MINUTE] = MINUTE_OF_HOUR
            this[Calendar.SECOND] = 0
        }.getTimeInMillis()
        val currentTime = System.currentTimeMillis()
        // If today's 00:01 has passed, one day is added: at 23:30 the delay is 31 minutes, and at
        // 00:00:30 it is 30 seconds.
        val nextMidnight = if (midnight <= currentTime) midnight + TimeUnit.DAYS.toMillis(1) else midnight
        return nextMidnight - currentTime
    }

}
