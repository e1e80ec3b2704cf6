/*
 * Answers from ConnectivityManager alone: a missing service, null capabilities for the active
 * network or a missing internet capability each give false.
 */
package com.ixnerex.webkit.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {

    /**
     * True when the active network can reach the internet.
     */
    fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // The INTERNET capability means the network is meant to reach the internet, not that
        // reachability was validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
