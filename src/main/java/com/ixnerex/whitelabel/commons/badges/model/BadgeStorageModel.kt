package com.ixnerex.whitelabel.commons.badges.model

/**
 * A tap on a badge: the view and badge ids, when it happened (epoch millis) and the country.
 */
data class BadgeStorageModel(
    val viewId: String,
    val badgeId: String,
    val date: Long,
    val countryCode: String
)
