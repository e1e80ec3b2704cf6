package com.ixnerex.whitelabel.account.repository.loyalty

import java.util.Calendar
import java.util.Date

class LoyaltyHourRefreshValidator {

    /**
     * @param today Current date
     * @param lastUpdate Last local refresh date
     * Compares the actual date with the last refresh local date adding 1 hour. If returns true, we should refresh the loyalty data.
     */
    fun isTimeToRefresh(today: Date, lastUpdate: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = lastUpdate
        // Calendar.HOUR adds elapsed hours, so lastUpdate 10:30 gives 11:30; a today exactly at
        // 11:30 already counts as due.
        calendar.add(Calendar.HOUR, DEFAULT_VALUE_IN_HOUR)
        return (today >= calendar.time)
    }

    companion object {
        private const val DEFAULT_VALUE_IN_HOUR = 1
    }
}
