package com.ixnerex.whitelabel.commons.badges.model

import com.google.gson.annotations.SerializedName

/**
 * One badge of the badges configuration: the view it marks (a tab or an item id), when it shows
 * (conditions, frequency in days after a tap) and, for tabs, the url the tab opens while it shows.
 */
data class BadgeModel(
    val id: String? = null,
    val viewId: String? = null,
    @SerializedName("switch_url") val switchURL: String? = null,
    val priority: Int? = null,
    val frequency: Int? = null,
    val conditions: List<BadgeCondition>? = null
)
