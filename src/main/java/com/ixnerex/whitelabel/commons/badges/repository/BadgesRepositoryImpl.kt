/*
 * Provides a single process-wide repository. getBadgesModel builds a matcher over the current
 * country's tap store, tries remote config, falls back to the bundled configuration, and reports
 * what it returns to the tracker. badgeShown only tracks, while badgeTapped also records the tap
 * in the store the matcher is given on later loads. Storage is created per call, so it follows the
 * country code of that moment.
 */
package com.ixnerex.whitelabel.commons.badges.repository

import com.ixnerex.whitelabel.commons.badges.configuration.BadgesConfigServiceImpl
import com.ixnerex.whitelabel.commons.badges.match.BadgesMatch
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.badges.services.BadgesLocalService
import com.ixnerex.whitelabel.commons.badges.services.BadgesRemoteConfigService
import com.ixnerex.whitelabel.commons.badges.storage.BadgesStorage
import com.ixnerex.whitelabel.commons.badges.storage.BadgesStoreImpl
import com.ixnerex.whitelabel.commons.badges.tracker.BadgeTracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the badges configuration from remote config, or from the configuration shipped with the
 * app when remote config has none, keeps the badges that match, and stores the taps per country.
 */
class BadgesRepositoryImpl private constructor() : BadgesRepository {

    companion object {
        @Volatile
        private var INSTANCE: BadgesRepositoryImpl? = null

        fun getInstance(): BadgesRepositoryImpl {
            // Uses double-checked locking: the @Volatile read skips the lock once the instance is
            // set, and the second check inside synchronized keeps two threads from creating two
            // instances.
            return INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: BadgesRepositoryImpl().also { INSTANCE = it }
                }
        }
    }

    /**
     * Runs on the IO dispatcher. Only a null from remote config, not an empty list, triggers the
     * local fallback, and a null from both is returned as is without tracking.
     */
    override suspend fun getBadgesModel(): List<BadgeModel>? = withContext(Dispatchers.IO) {
        // The matcher reads the taps of the country selected now.
        val badgesMatch = BadgesMatch(BadgesConfigServiceImpl, storage())
        val badges = BadgesRemoteConfigService(badgesMatch).getBadgesDto()
            ?: BadgesLocalService(badgesMatch).getBadgesDto()
        badges?.let { BadgeTracker.trackBadgeResponse(it) }
        badges
    }

    override fun badgeShown(path: String?, badgeId: String) {
        path ?: return
        BadgeTracker.trackShowBadge(path, badgeId)
    }

    override fun badgeTapped(path: String?, badgeId: String) {
        path ?: return
        storage().saveViewIdEvent(path, badgeId)
        BadgeTracker.trackTappedBadge(badgeId)
    }

    override fun trackRefresh(selectedBadges: List<BadgeModel>, totalBadges: List<BadgeModel>, source: String) {
        BadgeTracker.trackRefresh(selectedBadges, totalBadges, source)
    }

    private fun storage(): BadgesStorage = BadgesStoreImpl(BadgesConfigServiceImpl.countryCode)
}
