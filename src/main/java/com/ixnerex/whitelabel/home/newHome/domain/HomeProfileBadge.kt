/*
 * Holds optional image and color values for a profile badge; each field may be null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

data class HomeProfileBadge(
    val img: String?,
    val background: Int?,
    val borderColor: Int?,
    val iconColor: Int?,
)
