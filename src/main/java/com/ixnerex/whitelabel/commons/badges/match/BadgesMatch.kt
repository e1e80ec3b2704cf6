/*
 * Filters badges down to those whose conditions all pass and whose repeat interval since the last
 * tap has elapsed, then orders them by priority. Condition checks go to a date matcher and a
 * derbia status matcher, both built once per instance; the derbia matcher reads user state from
 * the supplied config service. Tap history comes from the storage and is matched by view id and
 * badge id.
 */
package com.ixnerex.whitelabel.commons.badges.match

import com.ixnerex.whitelabel.commons.badges.configuration.BadgesConfigService
import com.ixnerex.whitelabel.commons.badges.match.conditions.BadgeDateCondition
import com.ixnerex.whitelabel.commons.badges.match.conditions.BadgeDerbiaStatusCondition
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.badges.storage.BadgesStorage

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Check if badge instance match the condition.
 */
class BadgesMatch(badgesConfigService: BadgesConfigService, private val badgesStore: BadgesStorage) {

    companion object {
        private const val TYPE_DATE = "DATE"
        private const val TYPE_DERBIA = "DERBIA"
    }

    private val badgeDerbiaStatusCondition = BadgeDerbiaStatusCondition(badgesConfigService)
    private val badgeDateCondition = BadgeDateCondition()

    fun match(badges: List<BadgeModel>): List<BadgeModel> {
        val badgesList = ArrayList<BadgeModel>()

        for (badge in badges) {
            if (filterCondition(badge) && checkDateLastTapped(badge)) {
                badgesList.add(badge)
            }
        }
        // sortedBy returns a new list and is stable, so badges with equal priority keep their
        // input order.
        return badgesList.sortedBy {
            it.priority
        }
    }

    private fun filterCondition(badge: BadgeModel): Boolean {
        var isOk = true
        // A null or empty condition list leaves isOk true. Once isOk turns false, later known
        // conditions are skipped, so the first failure decides.
        badge.conditions?.forEach {
            when (it.type) {
                TYPE_DATE -> {
                    if(isOk) {
                        isOk = badgeDateCondition.match(it)
                    }
                }
                TYPE_DERBIA -> {
                    if (isOk) {
                        isOk = badgeDerbiaStatusCondition.match(it)
                    }
                }
                // Unknown condition types never match.
                else -> {
                    isOk = false
                }
            }
        }

        return isOk
    }

    /**
     * Returns true for frequency 0, for a badge never tapped, and for a null frequency, because
     * isTimeToShowIt keeps its default when frequency is null.
     */
    private fun checkDateLastTapped(badge: BadgeModel): Boolean {
        // If frequency == 0: always showing.
        if (badge.frequency != null && badge.frequency == 0) {
            return true
        }
        // Check if the element has already been tapped before.
        val elementPreviouslySaved = badgesStore.getBadgeStoreModelList()?.find {
            // Only the first stored entry for this view and badge pair is used. A null list or no
            // match lets the badge show.
            it.viewId == badge.viewId && it.badgeId == badge.id
        }

        // Previously tapped: Check if time to show it.
        var isTimeToShowIt = true
        if (elementPreviouslySaved != null) {
            isTimeToShowIt = isTimeToShowIt(badge, elementPreviouslySaved.date)
        }
        return isTimeToShowIt
    }

    private fun isTimeToShowIt(badge: BadgeModel, dateTapped: Long): Boolean {
        var isTimeToShowIt = true
        badge.frequency?.let {
            if (it != 0) {
                // Calendar.getInstance uses the default time zone, so adding days follows local
                // calendar rules such as daylight-saving shifts.
                val calendar = Calendar.getInstance()
                val date = Date()
                date.time = dateTapped
                calendar.time = date
                // Example: tapped at day 10 with frequency 3 gives day 13; the result is true
                // once day 13 is no longer after now.
                calendar.add(Calendar.DATE, it)
                isTimeToShowIt = !calendar.time.after(Date())
            }
        }

        return isTimeToShowIt
    }

}
