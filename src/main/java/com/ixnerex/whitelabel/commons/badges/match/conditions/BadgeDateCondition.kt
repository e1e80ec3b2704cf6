package com.ixnerex.whitelabel.commons.badges.match.conditions

import com.ixnerex.whitelabel.commons.badges.model.BadgeCondition

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Match badge date conditions.
 */

class BadgeDateCondition : BadgeMatchCondition {

    /**
     * SimpleDateFormat keeps parse state, so sharing one instance across threads needs outside
     * synchronization. Dates are read in the default time zone.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")

    /**
     * Match if the condition of the broadcast is according to the time.
     *
     * @param condition The condition instance
     * @return true if it is time
     */
    override fun match(condition: BadgeCondition): Boolean {
        var isTime = false
        val start = condition.startDate
        val end = condition.endDate
        // A missing start or end date means the condition never matches.
        if (start != null && end != null) {
            val nowDate = Date()
            val startDate = dateFormat.parse(start)
            val endDate = dateFormat.parse(end)
            // Both bounds are exclusive: exactly at start or end the result is false.
            isTime = nowDate.after(startDate) && nowDate.before(endDate)
        }
        return isTime
    }

}
