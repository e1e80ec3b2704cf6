/*
 * States the trip-mode home view model emits: a connection error or a loaded TmHomeDto.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

sealed class TripModeViewState {
    object LoadConnectionErrorMessage : TripModeViewState()
    data class LoadTmHomeDto(val model: TmHomeDto) : TripModeViewState()
}
