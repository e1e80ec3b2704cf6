/*
 * Reports whether the device has an active network that is connected or still connecting, and
 * answers false when the connectivity service or the active network is missing.
 */
package com.ixnerex.auth.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager =
				(ConnectivityManager) context.getApplicationContext().getSystemService(
			Context.CONNECTIVITY_SERVICE);

		if (manager == null) {
			return false;
		}

		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
}
