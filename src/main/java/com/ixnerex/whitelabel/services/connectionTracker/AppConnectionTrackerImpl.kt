/*
 * Checks internet availability once per call and reports the outcome to the interactions tracker
 * as an ONLINE or OFFLINE action under the "connection" category.
 */
package com.ixnerex.whitelabel.services.connectionTracker

import android.content.Context
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck

class AppConnectionTrackerImpl(private val connectionCheck: ConnectionCheck, private val mobileInteractionsTracker: MobileInteractionsTracker) : AppConnectionTracker {

    override fun trackConnectivityStatus(context: Context) {
        // Connectivity is checked anew on every call, and nothing is cached between calls.
        val action: MobileInteractionsTracker.Action =
            if (connectionCheck.isInternetAvailable(context)
            ) MobileInteractionsTracker.Action.ONLINE
            else MobileInteractionsTracker.Action.OFFLINE
        mobileInteractionsTracker.track(action, CATEGORY)
    }

    private companion object {
        const val CATEGORY = "connection"
    }
}
