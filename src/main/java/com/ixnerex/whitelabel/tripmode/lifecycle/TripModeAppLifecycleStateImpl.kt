/*
 * Keeps one process-wide lifecycle state, written by newState and read through enteringForeground.
 */
package com.ixnerex.whitelabel.tripmode.lifecycle

import androidx.lifecycle.Lifecycle

/**
 * Set to RESUMED by the application when it comes back from background, and cleared by the first
 * refresh check that reads it.
 */
object TripModeAppLifecycleStateImpl : TripModeAppLifecycleState {

    @Volatile
    private var state: Lifecycle.State? = null

    /**
     * Only RESUMED counts; null and every other state give false.
     */
    override val enteringForeground: Boolean
        get() = state == Lifecycle.State.RESUMED

    override fun newState(state: Lifecycle.State?) {
        this.state = state
    }
}
