/*
 * Holds the nullable image source string for a reel entry.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

data class TripModeReelsImageModel(
    val src: String?
)
