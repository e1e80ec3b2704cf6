/*
 * Layout templates for a container, read by Gson from lowercase JSON strings.
 */
package com.ixnerex.whitelabel.uicommon.component.section.container

import com.google.gson.annotations.SerializedName

enum class ContainerTemplate {
    @SerializedName("list")
    LIST,
    @SerializedName("grid")
    GRID,
    @SerializedName("custom")
    CUSTOM
}
