/*
 * Defines the contract for loading the badges to show, recording when one is shown or tapped, and
 * tracking a refresh.
 */
package com.ixnerex.whitelabel.commons.badges.repository

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

/**
 * Badges of the current country that match their conditions, and the record of their views and
 * taps.
 */
interface BadgesRepository {

    /**
     * Null when no configuration is found.
     */
    suspend fun getBadgesModel(): List<BadgeModel>?

    fun badgeShown(path: String?, badgeId: String)

    fun badgeTapped(path: String?, badgeId: String)

    /**
     * Receives the badges chosen and all badges of one refresh, along with what triggered it.
     */
    fun trackRefresh(selectedBadges: List<BadgeModel>, totalBadges: List<BadgeModel>, source: String)
}
