/*
 * Visual styles for a container's components, each read by Gson from the lowercase JSON string on
 * its constant.
 */
package com.ixnerex.whitelabel.uicommon.component.section.container

import com.google.gson.annotations.SerializedName

enum class ComponentStyle {
    @SerializedName("large")
    LARGE,
    @SerializedName("small")
    SMALL,
    @SerializedName("cards")
    CARDS,
    @SerializedName("product")
    PRODUCT,
    @SerializedName("carrousel")
    CARROUSEL
}
