/*
 * Gson-mapped display settings for a button, where the JSON key icon_pos fills iconPosition;
 * absent keys leave fields null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

data class EvaButtonViewModel(
    @SerializedName("type") val type: String?,
    @SerializedName("size") val size: String?,
    @SerializedName("icon_pos") val iconPosition: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("img") val img: String?,
)
