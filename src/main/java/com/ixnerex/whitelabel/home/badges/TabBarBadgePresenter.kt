/*
 * Shows one badge at a time on the bottom navigation bar, choosing from BadgeManager's list. Each
 * trigger from BadgeTriggerCoordinator calls tryToShowBadge, which shows the first badge this
 * presenter has not shown yet. clearBadge hides the current badge when its tab is tapped, then
 * moves on to the next. The presenter stays subscribed from construction until unsubscribe is
 * called.
 */
package com.ixnerex.whitelabel.home.badges

import com.ixnerex.whitelabel.commons.badges.BadgeManager
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.home.badges.trigger.BadgeTriggerCoordinator
import com.ixnerex.whitelabel.home.badges.trigger.BadgeTriggerObserver
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

class TabBarBadgePresenter(
    private val bottomNavigationView: @JvmSuppressWildcards BottomNavigationView,
    private val badgeManager: @JvmSuppressWildcards BadgeManager = BadgeManagerImpl
) : BadgePresenter {

    companion object {
        const val SOURCE = "TabBarBadgePresenter"
    }

    /**
     * The badge currently shown; replaced on every tryToShowBadge call and set to null when no
     * candidate is left.
     */
    private var badgeConfig: BadgeModel? = null
    /**
     * Ids shown so far; never cleared, so each badge id is shown at most once per presenter
     * instance.
     */
    private var badgesShown: MutableList<String> = mutableListOf()
    private val badgeTrigger: BadgeTriggerObserver

    init {
        // The coordinator keeps the presenter until unsubscribe is called.
        badgeTrigger = BadgeTriggerCoordinator.instance.subscribeToBadgeTrigger {
            tryToShowBadge()
        }
    }

    fun unsubscribe() {
        BadgeTriggerCoordinator.instance.unsubscribeFromBadgeTrigger(badgeTrigger)
    }

    override fun tryToShowBadge() {
        // Picks the first badge not yet shown; a badge lacking viewId or id is skipped.
        badgeConfig = badgeManager.getBadge().firstOrNull {
            // Example: with badges A (already shown), B (viewId null) and C, the filter picks C.
            it.id != null && it.viewId != null && !badgesShown.contains(it.id)
        }
        badgeConfig?.let { badge ->
            badge.viewId?.let { viewId ->
                badge.id?.let { badgeId ->
                    badgesShown.add(badgeId)
                    // getBadge is called a second time here to pass the full list alongside the
                    // chosen badge.
                    badgeManager.trackRefresh(mutableListOf(badge), badgeManager.getBadge(), SOURCE)
                    badgeManager.badgeShown(viewId, badgeId)
                    bottomNavigationView.setBadge(
                        viewId,
                        enabled = true,
                        itemsConfigID = badgeId
                    )
                }
            }
        }
    }

    override fun clearBadge(viewId: String) {
        badgeConfig?.let {
            // Clearing any other tab leaves the current badge untouched and triggers no new pick.
            if (it.viewId == viewId) {
                it.viewId?.let { badgeViewId ->
                    it.id?.let { badgeIdentifier ->
                        badgeManager.badgeTapped(badgeViewId, badgeIdentifier)
                        bottomNavigationView.setBadge(
                            id = badgeViewId,
                            enabled = false,
                            itemsConfigID = badgeIdentifier
                        )
                    }
                }

                //Try to show other badges
                tryToShowBadge()
            }
        }
    }
}
