/*
 * Pairs an integer vertical scroll delta with a flag for downward swipes.
 */
package com.ixnerex.whitelabel.home.newHome.domain

data class ScrollModel(
    val deltaY: Int,
    val isSwipeDown: Boolean,
)
