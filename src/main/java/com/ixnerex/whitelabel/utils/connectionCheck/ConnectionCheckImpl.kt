/*
 * Implements ConnectionCheck as a stateless singleton over the platform ConnectivityManager. The
 * two availability checks read the capabilities of the currently active network. The callback
 * methods register and unregister callbacks against internet-capable networks through the
 * application context. Every method treats a missing connectivity service as "no connection" or a
 * no-op rather than failing.
 */
package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

internal object ConnectionCheckImpl : ConnectionCheck {

    /**
     * Returns true only when an active network exists and reports the internet capability; a
     * missing service, no active network or null capabilities all fall through to false.
     */
    override fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val networkCapability = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

        return networkCapability?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
    
    /**
     * The application context is used here and in unregister, so a callback registered from a
     * short-lived component is tied to the same long-lived service instance it is later removed
     * from.
     */
    override fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback) {
        val connectivityManager = context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager

        // Only networks offering the internet capability are matched, so the callback receives
        // events for those networks alone.
        val connectionRequest: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager?.registerNetworkCallback(connectionRequest, networkCallback)
    }

    /**
     * A null callback or missing service makes this a no-op, so callers can pass a callback that
     * was never created.
     */
    override fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?) {
        val connectivityManager = context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager

        if (networkCallback != null && connectivityManager != null) {
            try {
                // Any exception from the platform call is caught; it is logged at debug level only
                // when it carries a message and is otherwise dropped.
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (exception: Exception) {
                exception.message?.let { message ->
                    Log.d("Unexpected exception unregister NetworkCallback", message)
                }
            }
        }
    }

    /**
     * Unlike isInternetAvailable, this requires both the Wi-Fi transport and the internet
     * capability on the active network.
     */
    override fun isWifiAvailable(context: Context): Boolean {

        val cm: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        cm?.let { notNullCM ->

            val activeNetwork: Network? = notNullCM

                .activeNetwork

            activeNetwork?.let { notNullNetwork ->

                val networkCapability =

                    notNullCM.getNetworkCapabilities(notNullNetwork)

                networkCapability?.let { notNullNetworkCapabilities ->

                    return (

                        notNullNetworkCapabilities

                            .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

                                && networkCapability

                            .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

                        )

                }

            }

        }

        // Reached when the service, the active network or its capabilities is null.
        return false

    }

}
