/*
 * Collects home-entry states and, on the first LaunchTripMode state in the process, runs its auto
 * actions through the activity's invoker; the static flag on HomeActivity blocks any later launch.
 */
package com.ixnerex.whitelabel.home.ui.home

import com.ixnerex.whitelabel.uicommon.domain.LatestHomeEntryModelState
import kotlinx.coroutines.flow.FlowCollector

internal class LaunchTripModeCollector(private val activity: HomeActivity) :
    FlowCollector<LatestHomeEntryModelState> {

    override suspend fun emit(state: LatestHomeEntryModelState) {
        //do nothing in idle state
        if (state is LatestHomeEntryModelState.Idle) return

        // Trip mode is launched at most once per process
        if (state is LatestHomeEntryModelState.LaunchTripMode && !HomeActivity.tripModeWasShown) {
            val latestHomeEntryModel = state.latestHomeEntryModel
            // The flag is set before execute is called, so it stays set even if execute throws.
            HomeActivity.tripModeWasShown = true
            activity.invoker.execute(latestHomeEntryModel.autoActions)
        }
    }
}
