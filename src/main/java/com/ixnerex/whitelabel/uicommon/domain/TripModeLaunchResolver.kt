/*
 * Publishes the home entry button state through one shared state flow that starts at Idle.
 * updateEntryButton launches a job in the caller's scope. For a non-null model it emits
 * LaunchTripMode and stores the model in latestResult; a null model only clears latestResult and
 * emits nothing.
 */
package com.ixnerex.whitelabel.uicommon.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object TripModeLaunchResolver {
    private val _uiState = MutableStateFlow<LatestHomeEntryModelState>(LatestHomeEntryModelState.Idle)
    val uiState: StateFlow<LatestHomeEntryModelState> = _uiState

    private var showBeforeLoad = false

    private var latestResult: HomeTopEntryModel? = null

    fun updateEntryButton(latestHomeEntryModel: HomeTopEntryModel?, externalScope : CoroutineScope): Job {
        return externalScope.launch {
            latestHomeEntryModel?.let {
                _uiState.emit(LatestHomeEntryModelState.LaunchTripMode(it))
                latestResult = it
            } ?: run {
                latestResult = null
            }
            showBeforeLoad = false
        }
    }
}
