/*
 * Keeps the latest remote app status in static fields that the worker thread writes and static
 * readers read. verifyRemoteConfiguration decides whether a refresh is due; if it is, it starts
 * this service, whose doExecute loads the cached status on its first run, then fetches a fresh one
 * and updates the timestamp and polling interval. Either way a local broadcast tells registered
 * receivers to read again. Readers use the stored status only when it matches the current site
 * code and otherwise return empty lists, null or the caller's default.
 */
package com.ixnerex.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.jdroid.android.service.WorkerService;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;

/**
 * This service keeps a local cache of the Remote Configuration.
 */
public class AppStatusService extends WorkerService {

	private static final Logger LOGGER = LoggerUtils.getLogger(AppStatusService.class);

	/**
	 * Shared by sendRemoteConfigurationBroadcast and listenRemoteConfigurationBroadcast, so
	 * receivers only get this service's notifications.
	 */
	private static String REMOTE_CONFIGURATION_ACTION = "com.ixnerex.intent.action.REMOTE_CONFIGURATION";

	/**
	 * One hour in milliseconds, the normal refresh interval.
	 */
	private static final long DEFAULT_POLLING_FREQUENCY = 3600000;
	/**
	 * Five minutes, used while any product is under maintenance.
	 */
	private static final long HIGH_POLLING_FREQUENCY = 300000;

	private static volatile long currentPollingFrecuency = DEFAULT_POLLING_FREQUENCY;
	/**
	 * elapsedRealtime of the last successful fetch; 0 means never fetched or reset by
	 * onServerError, and either forces a refresh.
	 */
	private static volatile long lastUpdateTime = 0;
	private static volatile AppStatus appStatus;

	private static volatile boolean updateLater;

	private static boolean firstTime = true;

	@Override
	protected void doExecute(Intent intent) {

		String countryCode = CoreAndroidApplication.get().getSite();
		// The due check is made again on the worker, using the current static state.
		boolean isTimeToUpate = isTimeToUpate(countryCode);

		if (isTimeToUpate) {

			MobileToolsApiService mobileToolsApiService = new MobileToolsApiService();

			// On the first run only, a cache-only read lets a stored status be broadcast before
			// the network call completes.
			if (firstTime) {
				// first time, get the configuration from the cache
				try {
					appStatus = mobileToolsApiService.getAppStatus(CachingStrategy.CACHE_ONLY);
				} catch (Exception e) {
					AbstractApplication.get().getExceptionHandler().logHandledException(e);
				}
				firstTime = false;
				if (AppStatus.matchesCountryCode(appStatus, countryCode)) {
					// a cached configuration for the current country is available, notify it right away
					sendRemoteConfigurationBroadcast();
				}
			}

			try {
				// previous configurations were set from the cache, the new Appstatus will be requested to the mapi.
				appStatus = mobileToolsApiService.getAppStatus(CachingStrategy.NO_CACHE);
				// Timestamp and polling interval change only after a successful fetch; on failure
				// lastUpdateTime keeps its old value, so the next check decides on the old state.
				lastUpdateTime = SystemClock.elapsedRealtime();
				upatePollingFrecuency();
			} catch (Exception e) {
				AbstractApplication.get().getExceptionHandler().logHandledException(e);
			}
		}

		// Sent even when nothing was fetched or the fetch failed, so listeners always get a
		// signal; on a first run with a matching cache this is the second broadcast.
		sendRemoteConfigurationBroadcast();

	}

	private static void sendRemoteConfigurationBroadcast() {
		Intent intent = new Intent(REMOTE_CONFIGURATION_ACTION);
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).sendBroadcast(intent);
	}

	public static void listenRemoteConfigurationBroadcast(BroadcastReceiver broadcastReceiver) {
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).registerReceiver(broadcastReceiver, new IntentFilter(REMOTE_CONFIGURATION_ACTION));
	}

	private static void runIntentInService(Context context) {
		Intent intent = new Intent();
		runIntentInService(context, intent, AppStatusService.class, false);
	}

	public static boolean isUnderMaintenance() {
		return !getUnderMaintenanceProducts().isEmpty();
	}

	public static boolean isForceUpdateRequired() {
		AppStatus.AppUpdate appUpdate = getAppUpdateStatus();
		// Missing update info for the current site gives false.
		return appUpdate != null && (appUpdate.isForceUpdate() || appUpdate.isForceOnAppStartUpdate());
	}

	public static List<AppStatus.MaintenanceItem> getUnderMaintenanceItems() {
		// The volatile field is copied to a local so the country check and the read see the same
		// object if the worker replaces it in between.
		AppStatus appStatusLocal = AppStatusService.appStatus;
		if (AppStatus.matchesCountryCode(appStatusLocal, CoreAndroidApplication.get().getSite()) && appStatusLocal.hasMaintenanceItems()) {
			return appStatusLocal.getMaintenanceItems();
		}
		return Collections.emptyList();
	}

	public static List<ProductType> getUnderMaintenanceProducts() {
		AppStatus appStatusLocal = AppStatusService.appStatus;
		if (AppStatus.matchesCountryCode(appStatusLocal, CoreAndroidApplication.get().getSite()) && appStatusLocal.hasMaintenanceItems()) {
			return appStatusLocal.getUnderMaintenanceProducts();
		}
		return Collections.emptyList();
	}

	public static AppStatus.AppUpdate getAppUpdateStatus() {
		AppStatus.AppUpdate result = null;
		AppStatus appStatusLocal = AppStatusService.appStatus;
		if (AppStatus.matchesCountryCode(appStatusLocal, CoreAndroidApplication.get().getSite())) {
			result = appStatusLocal.getAppUpdate();
		}
		return result;
	}

	public static void verifyRemoteConfiguration() {
		String countryCode = CoreAndroidApplication.get().getSite();
		boolean isTimeToUpate = isTimeToUpate(countryCode);

		LOGGER.debug("verifyRemoteConfiguration() countryCode=" + countryCode + " currentPollingFrecuency=" + currentPollingFrecuency
				+ " isTimeToUpate=" + isTimeToUpate);

		if (isTimeToUpate) {
			runIntentInService(CoreAndroidApplication.get());
		} else {
			// No refresh is due, so receivers are told to read the status already held.
			sendRemoteConfigurationBroadcast();
		}
		
	}

	private static boolean isTimeToUpate(String countryCode) {
		// A null site never triggers a refresh; otherwise refresh when never fetched, when the
		// interval has passed, or when the stored status belongs to another site. E.g. with the
		// hourly interval, last update 1,000,000 and now 4,700,000, the difference 3,700,000
		// exceeds 3,600,000, so it is due.
		return (countryCode != null && (lastUpdateTime <= 0 || ((SystemClock.elapsedRealtime() - lastUpdateTime) > currentPollingFrecuency) || !AppStatus
				.matchesCountryCode(appStatus, countryCode)));
	}

	public static void onServerError() {
		lastUpdateTime = 0;
	}

	private static void changeToHighPollingFrecuency() {
		currentPollingFrecuency = HIGH_POLLING_FREQUENCY;
	}

	private static void changeToDefaultPollingFrecuency() {
		currentPollingFrecuency = DEFAULT_POLLING_FREQUENCY;
	}

	private static void upatePollingFrecuency() {
		// Checked after each successful fetch: five-minute polling while maintenance applies,
		// hourly otherwise.
		if (isUnderMaintenance()) {
			changeToHighPollingFrecuency();
		} else {
			changeToDefaultPollingFrecuency();
		}
	}

	public static boolean isProductUnderMaintenance(ProductType productType) {
		List<ProductType> underMaintenanceProducts = getUnderMaintenanceProducts();
		return underMaintenanceProducts.contains(productType);
	}

	public static boolean isUpdateLater() {
		return updateLater;
	}

	public static void setUpdateLater(boolean updateLater) {
		AppStatusService.updateLater = updateLater;
	}

	public static boolean isFeatureEnabled(String featureName, boolean defaultValue) {
		AppStatus appStatusLocal = AppStatusService.appStatus;
		// The caller's default is returned when there is no status for the current site.
		boolean result = defaultValue;
		if (AppStatus.matchesCountryCode(appStatusLocal, CoreAndroidApplication.get().getSite())) {
			result = appStatusLocal.isFeatureEnabled(featureName, defaultValue);
		}
		return result;
	}

}
