/*
 * Holds one of two states: Idle with no data, or LaunchTripMode carrying one HomeTopEntryModel.
 */
package com.ixnerex.whitelabel.uicommon.domain

sealed class LatestHomeEntryModelState {

    object Idle : LatestHomeEntryModelState()

    data class LaunchTripMode(val latestHomeEntryModel: HomeTopEntryModel) :
        LatestHomeEntryModelState()
}
