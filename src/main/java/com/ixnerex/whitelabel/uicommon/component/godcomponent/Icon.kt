/*
 * Gson model holding one image URL, which may be null.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName

data class Icon(
    @SerializedName("url")
    val url: String?
)
