/*
 * Loads a TmHomeDto for the trip-mode home screen and passes each result or error to observers
 * through one unbounded channel. loadDto fetches the latest model and then calls updateDto, which
 * fetches the last model, so a collector can get two LoadTmHomeDto states in that order. Each
 * fetch picks its use case from the A/B flight-status branch, and any failure is turned into a
 * LoadConnectionErrorMessage.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchFlightStatus
import com.ixnerex.whitelabel.commons.ab.isBranchB
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeCiriumUseCase
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCase
import com.ixnerex.whitelabel.tripmode.log.Log

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow

internal class TripModeHomeViewModel(
    private val tripModeUseCase: TripModeUseCase,
    private val tripModeCiriumUseCase: TripModeCiriumUseCase,
    private val abManager: ABTestingManager = AbstractApplication.instance.applicationServices.aBTestingManager
) : ViewModel() {
    /**
     * UNLIMITED capacity means send never suspends, and states wait in the buffer until state is
     * collected, so values sent before a collector starts are not lost.
     */
    private val _state = Channel<TripModeViewState>(Channel.UNLIMITED)
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            // handleException is not a suspend function, so send needs a new coroutine in
            // viewModelScope; this coroutine is launched without the handler.
            viewModelScope.launch {
                _state.send(TripModeViewState.LoadConnectionErrorMessage)
                Log.logHandledException(exception)
            }
        }
    }

    /**
     * receiveAsFlow keeps the channel open when a collector stops, and each value is delivered
     * once, so a later collect of this flow receives the values that follow.
     */
    val state: Flow<TripModeViewState>
        get() = _state.receiveAsFlow()

    fun updateDto() {

        viewModelScope.launch(coroutineExceptionHandler) {
            // Branch B uses tripModeCiriumUseCase, and every other branch uses tripModeUseCase.
            val model =
                if (abManager.getBranchFlightStatus().isBranchB().not()) tripModeUseCase.getTripModeLastModelDto()
                else tripModeCiriumUseCase.getTripModeLastModelDto()
            // A null model sends nothing, so collectors get no new state.
            if (model != null) {
                _state.send(TripModeViewState.LoadTmHomeDto(model))
            }
        }
    }

    fun loadDto() {
        viewModelScope.launch(coroutineExceptionHandler) {
            val result =
                if (abManager.getBranchFlightStatus().isBranchB().not()) tripModeUseCase.getTripLatestModeDto()
                else tripModeCiriumUseCase.getTripLatestModeDto()
            result?.let {
                _state.send(TripModeViewState.LoadTmHomeDto(it))
            }
            // This starts a new coroutine after the latest model has been sent, so its result
            // comes second.
            updateDto()
        }
    }

}
