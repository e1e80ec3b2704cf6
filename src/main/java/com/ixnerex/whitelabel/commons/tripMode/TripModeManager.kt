/*
 * Declares a contract for reloading trip mode data within a caller-supplied coroutine scope and
 * for setting or querying whether trip mode is shown.
 */
package com.ixnerex.whitelabel.commons.tripMode

import kotlinx.coroutines.CoroutineScope

interface TripModeManager {

    suspend fun reloadData(externalScope: CoroutineScope)

    fun setShowingTripMode(isShowing: Boolean)

    fun canTripModeBeShown(): Boolean

    fun tripModeIsAvailable(): Boolean
}
