/*
 * One reel entry with title, image, link and its video strings.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

data class TripModeReelsVideo(
    val id: String?,
    val title: String?,
    val image: TripModeReelsImageModel?,
    val link: String?,
    val videos: List<String>?
)
