/*
 * Gson reels payload with videos, a selected id, and apiServiceUrl read from JSON "url".
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

import com.google.gson.annotations.SerializedName

data class TripModeReelsModel(
    val videos: List<TripModeReelsVideo>?,
    val selectedId: String?,
    @SerializedName("url")
    val apiServiceUrl: String?,
    @SerializedName("title")
    val title: String?
)
