/*
 * Gson-mapped background holding a color string and an SVG, either of which may be null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

data class Background(

    @SerializedName("color") val color: String?,
    @SerializedName("svg") val svg: Svg?

)
