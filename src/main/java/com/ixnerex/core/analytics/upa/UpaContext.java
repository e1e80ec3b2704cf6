/*
 * Process-wide singleton that supplies the UPA tracker id and a stored UPA URL from shared
 * preferences. getUpaTrackerId resolves the id lazily in three steps: first the in-memory field,
 * then the saved preference, then a request to the UPA service, whose result is saved for next
 * time. The methods are synchronized so concurrent first callers do not each start that request.
 */
package com.ixnerex.core.analytics.upa;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.concurrent.ExecutorUtils;

public class UpaContext {

	private static final String UPA_URL = "upaUrl";
	private static final String UPA_TRACKER_ID = "upaTrackerId";
	private static UpaContext instance;

	private String upaTrackerId;

	private UpaContext() {
	}

	/**
	 * Synchronized so that two threads calling get for the first time share one instance.
	 */
	public static synchronized UpaContext get() {
		if (instance == null) {
			instance = new UpaContext();
		}
		return instance;
	}

	@WorkerThread
	public synchronized String getUpaTrackerId() {
		if (this.upaTrackerId == null) {
			this.upaTrackerId = SharedPreferencesUtils.loadPreference(UPA_TRACKER_ID);
			if (this.upaTrackerId == null) {
				// Blocking network call, hence the worker thread requirement
				this.upaTrackerId = CoreAndroidApplication.get().getUpaService().getUpaTrackerId();
				SharedPreferencesUtils.savePreference(UPA_TRACKER_ID, upaTrackerId);
			}
		}
		return upaTrackerId;
	}
	
	@WorkerThread
	public synchronized void saveUpaUrl(final String upaUrl) {
		ExecutorUtils.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferencesUtils.savePreference(UPA_URL, upaUrl);
			}
		});
	}

	@WorkerThread
	public synchronized String getUpaUrl() {
		return SharedPreferencesUtils.loadPreference(UPA_URL);
	}

}
