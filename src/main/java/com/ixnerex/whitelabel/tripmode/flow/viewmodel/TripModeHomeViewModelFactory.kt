/*
 * Builds TripModeHomeViewModel from the two use cases for ViewModelProvider, and the view model
 * takes abManager from its default argument.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeCiriumUseCase
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCase

internal class TripModeHomeViewModelFactory(
    private val tripModeUseCase: TripModeUseCase,
    private val tripModeCiriumUseCase: TripModeCiriumUseCase
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so every requested class gets a TripModeHomeViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T =
        TripModeHomeViewModel(tripModeUseCase, tripModeCiriumUseCase) as T
}
