/*
 * Holds what one widget shows: actions, title, subtitle, images and button text, mapped from
 * snake_case JSON keys.
 */
package com.ixnerex.whitelabel.widget.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent JSON keys leave them null.
 */
data class WidgetContent(
    @SerializedName("primary_actions") val primaryCta: List<Action>?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("image_list") val imageList: List<String>?,
    @SerializedName("button_text") val buttonText: String?
)
