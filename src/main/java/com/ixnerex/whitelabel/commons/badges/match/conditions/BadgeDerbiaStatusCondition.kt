package com.ixnerex.whitelabel.commons.badges.match.conditions

import com.ixnerex.whitelabel.commons.badges.configuration.BadgesConfigService
import com.ixnerex.whitelabel.commons.badges.model.BadgeCondition

/**
 * Match the derbia user conditions.
 */
class BadgeDerbiaStatusCondition(private val badgesConfigService: BadgesConfigService) : BadgeMatchCondition {

    companion object {
        private const val IN_TRIP = "IN_TRIP"
        private const val PRE_TRIP = "PRE_TRIP"
        private const val POST_PURCHASE = "POST_PURCHASE"
        private const val MY_TRIPS_AWARENESS = "MY_TRIPS_AWARENESS"
        private const val BUYER = "BUYER"
    }

    /**
     * Check the condition of derbia status.
     *
     * @param condition to evaluate
     * @return the conditon match boolean
     */
    override fun match(condition: BadgeCondition): Boolean {
        val lastDerbiaStatus = badgesConfigService.lastDerbiaStatus
        // Evaluate if it can check the condition.
        if (lastDerbiaStatus == null || !badgesConfigService.isLogged) {
            return false
        }
        val status = condition.status
        // If not status condition, status null -> return false
        if (status == null || status.name == null) {
            return false
        }

        // Match when the condition value equals the user's flag for the status type.
        return when (status.name) {
            IN_TRIP -> {
                // String.toBoolean is true only for "true", ignoring case; any other text compares
                // as false, so "yes" matches a user whose flag is false.
                status.value != null && badgesConfigService.derbiaUsersTypes.isUserInTrip == status.value!!.toBoolean()
            }
            PRE_TRIP -> {
                status.value != null && badgesConfigService.derbiaUsersTypes.isUserPreTrip == status.value!!.toBoolean()
            }
            POST_PURCHASE -> {
                status.value != null && badgesConfigService.derbiaUsersTypes.isUserPostPurchase == status.value!!.toBoolean()
            }
            MY_TRIPS_AWARENESS -> {
                status.value != null && badgesConfigService.derbiaUsersTypes.isUserMyTripsAwareness == status.value!!.toBoolean()
            }
            BUYER -> {
                status.value != null && badgesConfigService.derbiaUsersTypes.isUserBuyer == status.value!!.toBoolean()
            }
            else -> {
                false
            }
        }
    }
}
