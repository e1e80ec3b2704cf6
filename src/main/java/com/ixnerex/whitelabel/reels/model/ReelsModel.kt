/*
 * Decoded reels payload. Gson maps the JSON "url" field to apiServiceUrl, which every DTO built
 * from it carries.
 */
package com.ixnerex.whitelabel.reels.model

import com.google.gson.annotations.SerializedName

data class ReelsModel(
        val videos: List<ReelsVideo>?,
        val selectedId: String?,
        @SerializedName("url") val apiServiceUrl: String?,
        @SerializedName("title") val title: String?
)
