/*
 * Matches when the status names one of five user types and its value, read as a boolean, equals
 * the matching flag on ConditionDefaultConfig's derbiaUsersTypes; the outcome is recorded as a
 * breadcrumb.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.condition.ConditionStatus
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.google.gson.annotations.SerializedName

data class DerbiaCondition(@SerializedName("status") val status: ConditionStatus?) : DespegarCondition(ConditionType.DERBIA) {

    override fun match(): Boolean {
        // One config instance supplies the flag for whichever branch runs.
        val conditionDefaultConfig = ConditionDefaultConfig()
        var result = false
        // A null status returns false without logging.
        if (status != null)
            try {
                // A missing status value never matches
                val matched = when (status.name) {
                    // For example, a value of "false" matches a user whose isUserPostPurchase is
                    // false; any text other than "true", in any case, reads as false.
                    POST_PURCHASE -> status.value?.let { conditionDefaultConfig.derbiaUsersTypes.isUserPostPurchase == it.toBoolean() } ?: false
                    PRE_TRIP -> status.value?.let { conditionDefaultConfig.derbiaUsersTypes.isUserPreTrip == it.toBoolean() } ?: false
                    IN_TRIP -> status.value?.let { conditionDefaultConfig.derbiaUsersTypes.isUserInTrip == it.toBoolean() } ?: false
                    BUYER -> status.value?.let { conditionDefaultConfig.derbiaUsersTypes.isUserBuyer == it.toBoolean() } ?: false
                    MY_TRIPS_AWARENESS -> status.value?.let { conditionDefaultConfig.derbiaUsersTypes.isUserMyTripsAwareness == it.toBoolean() } ?: false
                    else -> false
                }
                // Logs the value as a boolean, so "yes" appears as false; names that are not
                // recognised log a result of false.
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("DerbiaCondition", mapOf("comparison" to "StatusName :: ${status.name} , StatusValue :: ${status.value?.toBoolean()}", "result" to matched))
                // Assigned only after logging, so if the breadcrumb call throws, result stays
                // false even when matched was true.
                result = matched
            } catch (e: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("DerbiaCondition", mapOf("result" to "throws exception with message ${e.message}"))
            }
        return result
    }

    /**
     * Accepted status names; any other name falls through to false.
     */
    companion object {

        private const val POST_PURCHASE = "POST_PURCHASE"

        private const val PRE_TRIP = "PRE_TRIP"

        private const val IN_TRIP = "IN_TRIP"

        private const val BUYER = "BUYER"

        private const val MY_TRIPS_AWARENESS = "MY_TRIPS_AWARENESS"
    }
}
