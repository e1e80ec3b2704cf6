/*
 * Routes view states collected from a flow to the fragment: a loaded home model goes to
 * onModelReceived, and every state other than a connection error is ignored.
 */
package com.ixnerex.whitelabel.tripmode.flow

import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeViewState

import kotlinx.coroutines.flow.FlowCollector

class TripModeEventCollector(private val fragment: TripModeFragment) :
    FlowCollector<TripModeViewState> {
    override suspend fun emit(value: TripModeViewState) {
        when (value) {
            is TripModeViewState.LoadTmHomeDto -> {
                fragment.onModelReceived(value.model)
            }
            is TripModeViewState.LoadConnectionErrorMessage -> {
                // A connection error only stops the refresh spinner.
                fragment.binding.swipeToRefresh.isRefreshing = false
            }
            else -> {
            }
        }
    }
}
