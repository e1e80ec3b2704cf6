/*
 * Answers whether the device has internet connectivity, using the ConnectivityManager taken from
 * the application instance.
 */
package com.ixnerex.whitelabel.services.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

class ConnectionCheckImpl : ConnectionCheck {

    /**
     * Check if there is any connectivity
     */
    override fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            AbstractApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // API 23 and later read the active network's capabilities; older versions read
        // activeNetworkInfo instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val networkCapabilities =
                connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

            // A missing manager, active network or capabilities object gives false.
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

        } else {
            val networkInfo = connectivityManager?.activeNetworkInfo
            // Same null rule here: no manager or no active network info gives false.
            networkInfo?.isConnected ?: false
        }

    }

}
