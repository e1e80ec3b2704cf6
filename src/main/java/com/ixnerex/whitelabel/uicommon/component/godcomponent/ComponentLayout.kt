/*
 * Layout variants that Gson reads from lowercase snake_case JSON strings. Besides three
 * arrangement values, it repeats the eight style names of UiEvaMessage.Type in lowercase form,
 * though the two enums are separate types.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName

enum class ComponentLayout {

    @SerializedName("single")
    SINGLE,

    @SerializedName("double_height")
    DOUBLE_HEIGHT,

    @SerializedName("reel")
    REEL,

    @SerializedName("success_primary")
    SUCCESS_PRIMARY,

    @SerializedName("success_secondary")
    SUCCESS_SECONDARY,

    @SerializedName("information_primary")
    INFORMATION_PRIMARY,

    @SerializedName("information_secondary")
    INFORMATION_SECONDARY,

    @SerializedName("error_primary")
    ERROR_PRIMARY,

    @SerializedName("error_secondary")
    ERROR_SECONDARY,

    @SerializedName("warning_primary")
    WARNING_PRIMARY,

    @SerializedName("warning_secondary")
    WARNING_SECONDARY
}
