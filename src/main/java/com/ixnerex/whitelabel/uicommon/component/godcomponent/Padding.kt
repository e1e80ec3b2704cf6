/*
 * Gson model pairing a padding side with a length. Both may be null.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName

data class Padding(
    @SerializedName("type")
    val type: PaddingType?,
    @SerializedName("length")
    val length: Int?
)
