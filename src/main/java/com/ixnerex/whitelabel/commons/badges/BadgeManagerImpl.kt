/*
 * Singleton that holds the loaded badges in memory and passes tracking events straight to the
 * repository. loadBadgeConfig fills the list in a coroutine, so getBadge and getSwitchTabUrl see
 * an empty or older list until that fetch finishes.
 */
package com.ixnerex.whitelabel.commons.badges

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepository
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object BadgeManagerImpl : BadgeManager {

    private val repository: BadgesRepository = BadgesRepositoryImpl.getInstance()
    private var badges: MutableList<BadgeModel> = mutableListOf()

    override fun loadBadgeConfig(externalScope: CoroutineScope){
        externalScope.launch {
            val model = repository.getBadgesModel()
            model?.let {
                // Cleared only when the fetch returns non-null, so a null result keeps the
                // previous badges.
                badges.clear()
                badges.addAll(it)
            }
        }
    }

    override fun getBadge(): List<BadgeModel> {
        // Returns the live mutable list itself, so later loads change what callers already hold.
        return badges
    }

    override fun getSwitchTabUrl(viewId: String): String? {
        return badges.firstOrNull { it.viewId == viewId && it.switchURL != null }?.switchURL
    }

    override fun badgeShown(viewId: String, badgeId: String){
        repository.badgeShown(viewId, badgeId)
    }

    override fun badgeTapped(viewId: String, badgeId: String){
        repository.badgeTapped(viewId, badgeId)
    }

    override fun trackRefresh(selectedBadges: List<BadgeModel>, totalBadges: List<BadgeModel>, source: String){
        repository.trackRefresh(selectedBadges, totalBadges, source)
    }
}
