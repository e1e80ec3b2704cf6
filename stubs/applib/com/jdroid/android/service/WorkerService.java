// Stand-in for jdroid-android's WorkerService (library not served): a started service that runs doExecute(Intent) for each intent, one after the other, on its own worker thread.
package com.jdroid.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public abstract class WorkerService extends IntentService {

	private static final Logger LOGGER = LoggerUtils.getLogger(WorkerService.class);

	private static final String WAKE_LOCK_EXTRA = "com.jdroid.android.service.wakeLock";

	private static PowerManager.WakeLock wakeLock;

	public WorkerService() {
		super("WorkerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		try {
			LOGGER.debug("Executing " + getClass().getSimpleName());
			doExecute(intent);
		} catch (Exception e) {
			LoggerUtils.logHandledException(LOGGER, e);
		} finally {
			if (intent.getBooleanExtra(WAKE_LOCK_EXTRA, false)) {
				releaseWakeLock();
			}
		}
	}

	protected abstract void doExecute(Intent intent);

	/**
	 * Starts serviceClass with the intent. With wakeLock, the device is kept awake from now until
	 * the intent has been executed.
	 */
	public static void runIntentInService(Context context, Intent intent, Class<? extends WorkerService> serviceClass, boolean wakeLock) {
		if (wakeLock) {
			acquireWakeLock(context);
			intent.putExtra(WAKE_LOCK_EXTRA, true);
		}
		intent.setClass(context, serviceClass);
		context.startService(intent);
	}

	private static synchronized void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WorkerService.class.getName());
			wakeLock.setReferenceCounted(true);
		}
		wakeLock.acquire();
	}

	private static synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
