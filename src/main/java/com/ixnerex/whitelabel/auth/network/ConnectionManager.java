/*
 * Reports whether the device has an active network connection, using the Android connectivity
 * service.
 */
package com.ixnerex.whitelabel.auth.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // A null result means there is no active network; a network that is still connecting also
        // counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
