/*
 * Padding sides that Gson reads from the lowercase strings top and bottom.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName

enum class PaddingType {

    @SerializedName("top")
    TOP,

    @SerializedName("bottom")
    BOTTOM
}
