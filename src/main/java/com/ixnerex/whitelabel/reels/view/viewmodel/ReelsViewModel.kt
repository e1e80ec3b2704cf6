/*
 * Turns intents from an unbounded channel into view states on a second channel, after first
 * sending the repository's reels and any additional reels. Share and navigate intents pass
 * straight through as matching states. UpdateReel is tracked as a like, stored, then echoed back
 * as UpdateReelValue.
 */
package com.ixnerex.whitelabel.reels.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.repository.ReelsRepository
import com.ixnerex.whitelabel.reels.tracks.ReelsModuleTracker
import com.ixnerex.whitelabel.reels.view.intent.ReelsViewIntent
import com.ixnerex.whitelabel.reels.view.viewstate.ReelsViewState

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ReelsViewModel(
    private val reelsRepository: ReelsRepository,
    private val tracker: ReelsModuleTracker
) : ViewModel() {

    /**
     * Unbounded, so send never suspends; consumeAsFlow allows one collector, and the channel is
     * cancelled when that collection ends.
     */
    val userIntent = Channel<ReelsViewIntent<ReelsDto>>(Channel.UNLIMITED)
    private val _state = Channel<ReelsViewState>(Channel.UNLIMITED)

    /**
     * receiveAsFlow keeps the channel open when a collector stops, and each value is delivered
     * once, so a later collect of this flow receives the values that follow.
     */
    val state: Flow<ReelsViewState>
        get() = _state.receiveAsFlow()

    init {
        // LoadReels is always sent before UpdateAdditionalReels; a null from either call skips
        // only that state.
        viewModelScope.launch {
            reelsRepository.getReelsModel()?.let {
                _state.send(ReelsViewState.LoadReels(it))
            }

            reelsRepository.getAdditionalReels()?.let {
                _state.send(ReelsViewState.UpdateAdditionalReels(it))
            }
        }

        viewModelScope.launch {
            userIntent.consumeAsFlow().collect {
                when (it) {
                    is ReelsViewIntent.ShareReel -> {

                        _state.send(ReelsViewState.ShareReel(it.reel))
                    }

                    is ReelsViewIntent.Navigate -> {
                        _state.send(ReelsViewState.Navigate(it.reel))
                    }

                    is ReelsViewIntent.UpdateReel -> {
                        insertReelIntoDB(it.reel)
                    }
                }
            }
        }
    }


    private fun insertReelIntoDB(reelsDto: ReelsDto) {
        // The like is tracked before the insert starts, and UpdateReelValue is sent only after the
        // insert returns.
        tracker.markAsLiked(reelsDto)
        viewModelScope.launch {
            reelsRepository.insertReelIntoDB(reelsDto)
            _state.send(ReelsViewState.UpdateReelValue(reelsDto))
        }
    }
}
