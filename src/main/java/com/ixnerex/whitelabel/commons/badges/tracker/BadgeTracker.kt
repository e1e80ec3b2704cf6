/*
 * Reports badge events to two places: each public method builds a small string map, sends it to
 * the mobile interactions tracker under the "badges" category with a matching action, then passes
 * the same map to track. track wraps that map with the country code, lastDerbiaStatus and a
 * message, and records it as a "BADGE" breadcrumb. The two trackers and the config are read once,
 * when the object is first used.
 */
package com.ixnerex.whitelabel.commons.badges.tracker

import android.icu.text.SimpleDateFormat
import com.ixnerex.whitelabel.commons.badges.configuration.BadgesConfigServiceImpl
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.Date
import java.util.Locale

object BadgeTracker {
    //Name
    private const val BREADCRUMB_NAME = "BADGE"

    //breadcrumb metadata key
    private const val TYPE_TRACE = "TRACE"
    private const val TYPE_ERROR = "ERROR"

    //breadcrumb data key
    private const val DATA_KEY = "data"
    private const val COUNTRY_CODE_KEY = "countryCode"
    private const val DERBIA_STATUS_KEY = "derbiaStatus"
    private const val MESSAGE_KEY = "message"

    // Mobile Interactions Tracker
    private const val CATEGORY = "badges"
    private const val SOURCE = "source"
    private const val TAPPED_DATE = "tappedDate"
    private const val VIEW_ID = "viewId"
    private const val BADGE_ID = "badgeId"
    private const val SELECTED_BADGES = "selectedBadges"
    private const val TOTAL_BADGES = "totalBadges"
    private const val SEPARATOR = " - "

    /**
     * Evaluated once, the first time BadgeTracker is touched, so if applicationServices is later
     * replaced, this object does not pick up the change.
     */
    private val mobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker
    private val tracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
    private val badgeConfig = BadgesConfigServiceImpl

    fun trackShowBadge(viewId: String, badgeId: String) {
        val map = mapOf(
            VIEW_ID to viewId,
            BADGE_ID to badgeId
        )
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, map)
        track(TYPE_TRACE, "BADGE :: SHOW", map)
    }

    fun trackTappedBadge(badgeId: String) {
        val map = mapOf(
            TAPPED_DATE to formatDate().format(Date()).toString(),
            BADGE_ID to badgeId
        )
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.STORE, CATEGORY, map)
        track(TYPE_TRACE, "BADGE :: TAPPED", map)

    }

    fun trackRefresh(selectedBadges: List<BadgeModel>, totalBadges: List<BadgeModel>, source: String) {
        // A badge without an id still takes a slot, so ids a, null, b give "a -  - b"; an empty
        // list gives an empty string.
        val selectedBadgeNames = selectedBadges.joinToString(SEPARATOR) { it.id ?: "" }
        val totalBadgeNames = totalBadges.joinToString(SEPARATOR) { it.id ?: "" }
        val map = mapOf(
            SELECTED_BADGES to selectedBadgeNames,
            TOTAL_BADGES to totalBadgeNames,
            SOURCE to source)

        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.REFRESH, CATEGORY, map)
        track(TYPE_TRACE, "BADGE :: REFRESH", map)

    }

    fun trackBadgeResponse(badges: List<BadgeModel>) {
        val totalBadgeNames = badges.joinToString(SEPARATOR) { it.id ?: "" }
        val map = mapOf(
            TOTAL_BADGES to totalBadgeNames
        )
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.RESPONSE, CATEGORY, map)
        track(TYPE_TRACE, "BADGE :: RESPONSE", map)

    }

    /**
     * A new formatter is created per call, so no formatter instance is shared between callers.
     */
    private fun formatDate(): SimpleDateFormat = SimpleDateFormat("MM/dd/yy", Locale.getDefault())

    private fun track(type: String, message: String, data: Map<String, String>? = null) {
        val dataBreadcrumb = mutableMapOf(
            COUNTRY_CODE_KEY to badgeConfig.countryCode,
            DERBIA_STATUS_KEY to badgeConfig.lastDerbiaStatus,
            MESSAGE_KEY to message
        )
        // Only when data is given, the whole map is stored as one string in Map.toString form, in
        // insertion order, e.g. {viewId=home, badgeId=b1}.
        data?.apply { dataBreadcrumb[DATA_KEY] = this.toString() }

        // toMap passes a read-only copy, so dataBreadcrumb is not shared with the tracker.
        tracker.trackBreadcrumb(BREADCRUMB_NAME, dataBreadcrumb.toMap())
    }
}
