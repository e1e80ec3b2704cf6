/*
 * Describes one widget in a response: its priority, its display conditions and its content keyed
 * by string.
 */
package com.ixnerex.whitelabel.widget.model

import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.google.gson.annotations.SerializedName

/**
 * content is a var, so it can be reassigned after parsing.
 */
data class Widget(
    @SerializedName("priority") val priority: Int?,
    @SerializedName("conditions") val conditions: List<DespegarCondition>?,
    @SerializedName("content") var content: Map<String, WidgetContent>?
)
