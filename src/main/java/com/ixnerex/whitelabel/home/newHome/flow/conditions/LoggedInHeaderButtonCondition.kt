/*
 * Matches when the user's logged-in state equals the condition's "value" flag.
 */
package com.ixnerex.whitelabel.home.newHome.flow.conditions

import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

class LoggedInHeaderButtonCondition: HeaderButtonMatchCondition {
    override fun match(condition: Map<String, String>?): Boolean {
        if (condition != null) {
            // Only the text "true" (in any case) reads as true. A missing value reads as false and
            // matches logged-out users.
            return HomeConfigImpl.isUserLoggedIn() == condition[VALUE].toBoolean()
        }

        return false
    }

    companion object {
        private const val VALUE = "value"
    }
}
