/*
 * Loads the current user off the main thread for the user manager's getCachedCurrentUser. A static
 * flag stops a second load from being queued while one is pending.
 */
package com.ixnerex.account.application;

import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.android.service.WorkerService;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class LoadUserService extends WorkerService {

	private static final Logger LOGGER = LoggerUtils.getLogger(LoadUserService.class);

	/**
	 * Set before the intent is sent and cleared after the load, so repeated cache misses during a
	 * pending load do not start another run.
	 */
	private static volatile boolean started = false;

	@Override
	protected void doExecute(Intent intent) {
		LOGGER.debug("Executing doExecute");
		// The call fills the manager's cache and notifies its listeners; the returned user is not
		// used here.
		AccountDespegarUserManager.get().getCurrentUser();
		started = false;
	}

	public static void start() {
		if (!started) {
			LOGGER.debug("Starting service");
			started = true;
			Intent intent = new Intent();
			runIntentInService(AbstractApplication.get(), intent, LoadUserService.class, false);
		} else {
			LOGGER.debug("Service is running. It will not be started");
		}

	}
}
