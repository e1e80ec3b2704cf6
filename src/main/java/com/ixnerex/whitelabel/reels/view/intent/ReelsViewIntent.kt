/*
 * Defines the intents a reels view sends; ShareReel and UpdateReel carry ReelsDto, while Navigate
 * uses Nothing.
 */
package com.ixnerex.whitelabel.reels.view.intent

import com.ixnerex.whitelabel.reels.model.ReelsDto

sealed class ReelsViewIntent<out MODEL> {
    data class ShareReel(val reel: ReelsDto) : ReelsViewIntent<ReelsDto>()
    data class Navigate(val reel: ReelsDto) : ReelsViewIntent<Nothing>()
    data class UpdateReel(val reel: ReelsDto) : ReelsViewIntent<ReelsDto>()
}
