/*
 * Wraps per-size widget content read from the widget_content JSON key.
 */
package com.ixnerex.whitelabel.widget.model

import com.google.gson.annotations.SerializedName

data class WidgetDto(
    @SerializedName("widget_content") val widgetContent: Map<String, WidgetContent>?
)
