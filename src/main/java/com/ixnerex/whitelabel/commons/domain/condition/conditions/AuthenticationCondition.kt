/*
 * Matches only a status named IS_LOGGED_IN, comparing ConditionDefaultConfig's isLogged flag with
 * the status value read as a boolean, and records the outcome as a breadcrumb.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.condition.ConditionStatus
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.google.gson.annotations.SerializedName

class AuthenticationCondition(@SerializedName("status") val status: ConditionStatus?) : DespegarCondition(ConditionType.AUTHENTICATION) {

    override fun match(): Boolean {
        var result = false
        // A null status or any other name skips the check and returns false.
        if (IS_LOGGED_IN == status?.name)
            try {
                // toBoolean is true only for "true" in any case, and a null value counts as false,
                // so a value of "yes" or null matches when isLogged is false.
                result = ConditionDefaultConfig().isLogged == (status?.value?.toBoolean() ?: false)
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("AuthenticationCondition", mapOf("result" to result))
            } catch (e: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb("AuthenticationCondition", mapOf("result" to "throws exception with message ${e.message}"))
            }
        return result
    }

    @Suppress("DEPRECATION")
    private companion object {

        @Deprecated("")
        const val IS_LOGGED_IN = "IS_LOGGED_IN"
    }
}
