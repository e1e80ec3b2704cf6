/*
 * Matches when trip mode availability equals the condition's "value" flag.
 */
package com.ixnerex.whitelabel.home.newHome.flow.conditions

import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

class TripModeHeaderButtonCondition: HeaderButtonMatchCondition {
    override fun match(condition: Map<String, String>?): Boolean {
        if (condition != null) {
            // A missing or non-"true" value reads as false, so it matches when trip mode is
            // unavailable.
            return HomeConfigImpl.getTripModeIsAvailable() == condition[VALUE].toBoolean()
        }

        return false
    }

    companion object {
        private const val VALUE = "value"
    }
}
