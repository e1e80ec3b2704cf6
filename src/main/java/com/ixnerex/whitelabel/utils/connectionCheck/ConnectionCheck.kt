/*
 * Declares the checks for internet and Wi-Fi reachability and the registration and removal of
 * network callbacks, each taking a Context to reach the connectivity service.
 */
package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager

interface ConnectionCheck  {

    fun isInternetAvailable(context: Context): Boolean
    
    fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback)

    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?)

    fun isWifiAvailable(context: Context): Boolean
}
