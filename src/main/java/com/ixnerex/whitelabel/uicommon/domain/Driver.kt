/*
 * Holds text, type and image strings that Gson maps from JSON; each stays null when its key is
 * absent.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.google.gson.annotations.SerializedName

data class Driver(
    @SerializedName("text")
    val text: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("img")
    val img: String?
)
