/*
 * Keeps one shared instance that, once built, loads or creates a per-install id in a Runnable
 * handed to ExecutorUtils, and saves a new id in shared preferences so later launches reuse it.
 * getUow builds the unit-of-work string from the app version code and that id.
 */
package com.ixnerex.context;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.util.UUID;

import org.slf4j.Logger;

public class InstallationContext {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(InstallationContext.class);
	private static final String INSTALLATION_ID_KEY = "installationIdentifier";

	private static InstallationContext instance;
	
	private volatile String uow;
	private volatile String installationId;
	
	private InstallationContext() {
		this.loadInstallationId();
	}

	public static InstallationContext get() {
		if (instance == null) {
			instance = new InstallationContext();
		}
		return instance;
	}
	
	public String getUow() {
		if (uow == null) {
			// Cached once the id has been loaded, e.g.
			// "android-1234-" followed by the id.
			String id = this.getInstallationId();
			String value = "android-" + AndroidUtils.getVersionCode() + "-" + id;
			// Until the Runnable has set the id, the string ends in "null" and is returned without
			// caching, so a later call can rebuild it.
			if (id == null) {
				return value;
			}
			uow = value;
		}
		
		return uow;
	}

	public String getInstallationId() {
		return installationId;
	}
	
	private void loadInstallationId() {
		ExecutorUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				if(SharedPreferencesUtils.hasPreference(INSTALLATION_ID_KEY)) {
					installationId = SharedPreferencesUtils.loadPreference(INSTALLATION_ID_KEY);
				} else {
					// A random UUID with its four hyphens removed, leaving 32 hex digits.
					installationId = UUID.randomUUID().toString().replaceAll("-", "");
					SharedPreferencesUtils.savePreference(INSTALLATION_ID_KEY, installationId);
				}
				LOGGER.debug("Installation id: " + installationId);
			}
		});
	}
	
}
