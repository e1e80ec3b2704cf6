/*
 * Contract for receiving lifecycle state changes and reporting foreground entry.
 */
package com.ixnerex.whitelabel.tripmode.lifecycle

import androidx.lifecycle.Lifecycle

interface TripModeAppLifecycleState {
    val enteringForeground: Boolean
    fun newState(state: Lifecycle.State?)
}
