package com.ixnerex.whitelabel.services.connectionTracker

import android.content.Context

/**
 * Abstraction over reporting whether the device is online or offline.
 */
interface AppConnectionTracker {

    /**
     * It should be used to track connectivity status, like when user goes online or offline
     * @param context A context of your application
     */
    fun trackConnectivityStatus(context: Context)
}
