/*
 * Holds the home screen state as a single HomeDto in a StateFlow, which the UI reads through
 * uiState. loadView fetches from the repository in two stages: a first render, then a version with
 * the loyalty balance that replaces it. A null at either stage is traced and ends the load. Scroll
 * and header updates from the UI copy the current state. Construction registers this instance with
 * both observers, so an authentication event reloads everything and a trip mode event refreshes
 * only the header button.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val repository: HomeRepository,
    authenticationObserver: AuthenticationObserver,
    tripModeObserver: TripModeObserver
) : ViewModel(), AuthenticationObserver.AuthenticationListener, TripModeObserver.TripModeListener {

    /**
     * Holds a default HomeDto() until the first successful load emits.
     */
    private val _uiState = MutableStateFlow(HomeDto())
    val uiState: StateFlow<HomeDto> = _uiState.asStateFlow()

    init {
        authenticationObserver.setAuthenticationListener(this)
        tripModeObserver.setTripModeListener(this)
    }

    /**
     * Catches failures from loadView coroutines and reports them to the trace tracker instead of
     * letting them crash the app. onTripModeEvent launches with this handler too.
     */
    private val coroutineExceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            HomeTraceTracker.trackException(exception)
        }
    }

    fun loadView() {
        viewModelScope.launch(coroutineExceptionHandler) {
            val homeFirstRenderDto = repository.getHomeDto()
            if (homeFirstRenderDto == null) {
                HomeTraceTracker.trackHomeDtoIsNull()
            } else {
                // The first result is emitted before the loyalty balance is requested, so the
                // screen can render early; if the first fetch returns null, the second is never
                // attempted.
                _uiState.emit(homeFirstRenderDto)
                val homeSecondRenderDto = repository.getHomeDtoLoyaltyBalance()
                if (homeSecondRenderDto == null) {
                    HomeTraceTracker.trackHomeDtoIsNull()
                } else {
                    // This replaces the whole state, so any header height, animation progress or
                    // scroll values set in the meantime are lost unless the new dto carries them.
                    _uiState.emit(homeSecondRenderDto)
                }
            }
        }
    }

    fun updateHeaderProductHeight(height: Dp, animationProgress: Float) {
        // update applies the copy atomically and retries on a concurrent change, so fields written
        // by other calls are kept.
        _uiState.update { currentState ->
            currentState.copy(headerProductHeight = height, headerAnimationProgress = animationProgress)
        }
    }

    fun updateScrollChange(scrollModel: ScrollModel) {
        _uiState.update { currentState ->
            currentState.copy(scrollModel = scrollModel)
        }
    }

    override fun onAuthenticationEvent() {
        loadView()
    }

    override fun onTripModeEvent() {
        viewModelScope.launch(coroutineExceptionHandler) {
            _uiState.update { currentState ->
                currentState.copy(
                    headerButton =  repository.getHomeDto()?.headerButton
                )
            }
        }
    }

}
