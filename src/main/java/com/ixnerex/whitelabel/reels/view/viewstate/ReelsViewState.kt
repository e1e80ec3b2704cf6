/*
 * Lists the states a reels screen can be in, each carrying the reel data it needs.
 */
package com.ixnerex.whitelabel.reels.view.viewstate

import com.ixnerex.whitelabel.reels.model.ReelsDto

sealed class ReelsViewState {
    /**
     * Carries no data, so one shared instance serves every use.
     */
    object Idle : ReelsViewState()
    data class LoadReels(val reels : List<ReelsDto>) : ReelsViewState()
    data class Navigate(val reel : ReelsDto) : ReelsViewState()
    data class UpdateReelValue(val reel : ReelsDto) : ReelsViewState()
    data class UpdateAdditionalReels(val additionalReels : List<ReelsDto>) : ReelsViewState()
    data class ShareReel(val reel : ReelsDto) : ReelsViewState()
}
