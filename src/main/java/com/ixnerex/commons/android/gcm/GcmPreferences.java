/*
 * Static access to a private preferences file holding the registration id and the server flag.
 * getRegistrationId is synchronized so two first callers do not create two ids; creating an id
 * also resets the flag to false, which ties a new id to a new server registration.
 */
package com.ixnerex.commons.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push registration of this installation: its registration id (created on the device the first
 * time it is needed) and whether the app's server already knows it.
 */
public class GcmPreferences {

	private static final String PREFERENCES_NAME = "gcmPreferences";
	private static final String REGISTRATION_ID = "registrationId";
	private static final String REGISTERED_ON_SERVER = "registeredOnServer";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The registration id of this installation, created and stored the first time it is asked for.
	 */
	public static synchronized String getRegistrationId(Context context) {
		String registrationId = getSharedPreferences(context).getString(REGISTRATION_ID, null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned and sent.
			getSharedPreferences(context).edit().putString(REGISTRATION_ID, registrationId).putBoolean(REGISTERED_ON_SERVER, false).commit();
		}
		return registrationId;
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getSharedPreferences(context).getBoolean(REGISTERED_ON_SERVER, false);
	}

	/**
	 * Marks whether the server knows the registration; false makes the next registration run send it
	 * again.
	 */
	public static void setRegisteredOnServer(Context context, boolean registeredOnServer) {
		getSharedPreferences(context).edit().putBoolean(REGISTERED_ON_SERVER, registeredOnServer).commit();
	}
}
