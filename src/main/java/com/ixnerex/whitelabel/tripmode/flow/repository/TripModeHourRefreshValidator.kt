/*
 * Decides whether cached trip data is due for refresh. It adds a configured number of hours to the
 * last update and checks whether today has reached that time. Entering the foreground selects the
 * background timer in hours, and any other state selects the minutes timer; missing config uses
 * the defaults.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleState
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Calendar
import java.util.Date

class TripModeHourRefreshValidator(
    private val tripModeConfig: TripModeConfig,
    private val tripModeAppLifecycleState: TripModeAppLifecycleState,
    private val trace: TripModeTraceTracker = TripModeTraceTracker
) {

    companion object {
        private const val DEFAULT_VALUE_IN_HOURS = 24
        private const val DEFAULT_VALUE_IN_MINUTES = 60
    }

    fun isTimeToRefresh(today: Date, lastUpdate: Date): Boolean {
        // The minutes timer is converted to whole hours
        val remoteConfigInHours: Int = if (tripModeAppLifecycleState.enteringForeground) {
            tripModeConfig.getTripModeRemoteConfig()?.apiBackgroundTimerInHours ?: DEFAULT_VALUE_IN_HOURS
        } else {
            (tripModeConfig.getTripModeRemoteConfig()?.apiTimerInMinutes ?: DEFAULT_VALUE_IN_MINUTES) / 60
        }

        tripModeAppLifecycleState.newState(null)
        val calUpdate = Calendar.getInstance()
        calUpdate.time = lastUpdate
        calUpdate.add(Calendar.HOUR, remoteConfigInHours)

        // Equal times count as due.
        val refresh = today >= calUpdate.time

        trace.lastTimeCalledValidation(refresh, lastUpdate)
        return refresh
    }
}
