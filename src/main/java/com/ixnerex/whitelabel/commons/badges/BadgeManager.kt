/*
 * Badge contract: config is loaded asynchronously in the caller's scope and then read back, while
 * view events are reported for tracking.
 */
package com.ixnerex.whitelabel.commons.badges

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

import kotlinx.coroutines.CoroutineScope

interface BadgeManager {
    fun loadBadgeConfig(externalScope: CoroutineScope)
    fun getBadge(): List<BadgeModel>
    fun getSwitchTabUrl(viewId: String): String?
    fun badgeShown(viewId: String, badgeId: String)
    fun badgeTapped(viewId: String, badgeId: String)
    fun trackRefresh(selectedBadges: List<BadgeModel>, totalBadges: List<BadgeModel>, source: String)
}
