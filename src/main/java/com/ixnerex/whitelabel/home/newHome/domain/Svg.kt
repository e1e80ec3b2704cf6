/*
 * Gson-mapped model for an SVG asset, with nullable url, color and alpha fields.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

data class Svg(
    @SerializedName("url")
    val url: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("alpha")
    val alpha: Float?
)
