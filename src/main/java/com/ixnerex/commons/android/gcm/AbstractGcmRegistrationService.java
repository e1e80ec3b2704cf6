/*
 * Service that sends the installation's push registration id to the app's server on a worker
 * thread and records that it did. The server flag in GcmPreferences decides whether a run does
 * anything, and subclasses supply only the server call.
 */
package com.ixnerex.commons.android.gcm;

import android.content.Context;
import android.content.Intent;

import com.jdroid.android.service.WorkerService;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Registers the installation for push messages: takes its registration id (see
 * {@link GcmPreferences}) and, unless the server already has it, hands it to
 * {@link #onRegisterOnServer(String)}. Runs off the main thread; when the server call fails the
 * registration is sent again on the next run.
 */
public abstract class AbstractGcmRegistrationService extends WorkerService {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractGcmRegistrationService.class);

	@Override
	protected void doExecute(Intent intent) {
		Context context = getApplicationContext();
		// Read before the flag check because on first use this call creates the id and stores the
		// flag as false, so a fresh installation always registers.
		String registrationId = GcmPreferences.getRegistrationId(context);
		if (GcmPreferences.isRegisteredOnServer(context)) {
			LOGGER.debug("Push registration already on the server: " + registrationId);
			return;
		}
		onRegisterOnServer(registrationId);
		// Order matters: setting the flag before the call would mark a failed registration as
		// done.
		GcmPreferences.setRegisteredOnServer(context, true);
		LOGGER.debug("Push registration sent to the server: " + registrationId);
	}

	/**
	 * Sends the registration id to the app's server. An exception leaves the installation not
	 * registered on the server.
	 */
	protected abstract void onRegisterOnServer(String registrationId);

	/**
	 * Starts the given registration service.
	 */
	public static void runRegistrationService(Context context, Class<? extends AbstractGcmRegistrationService> serviceClass) {
		// An empty intent is enough, since doExecute reads everything it needs from
		// GcmPreferences.
		WorkerService.runIntentInService(context, new Intent(), serviceClass, false);
	}
}
