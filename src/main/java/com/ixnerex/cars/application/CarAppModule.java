/*
 * Single instance of the cars module, built eagerly when the class loads. The constructor creates
 * the context, and initTrackerSender later builds the analytics sender from the four helpers
 * offered by the core application. Both sender getters return that same field, so code that runs
 * before initTrackerSender gets null from either one.
 */
package com.ixnerex.cars.application;

import com.ixnerex.cars.BuildConfig;
import com.ixnerex.cars.analytics.CarAnalyticsSender;
import com.ixnerex.cars.analytics.adjust.CarAdjustTracker;
import com.ixnerex.cars.analytics.dpns.CarDpnsTracker;
import com.ixnerex.cars.analytics.google.CarGoogleAnalyticsTracker;
import com.ixnerex.cars.analytics.upa.CarUpaTracker;
import com.ixnerex.cars.api.CarMobileApiService;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.android.application.AbstractAppModule;

/**
 * Process-wide singleton for the cars module, owning its context and analytics sender.
 */
public class CarAppModule extends AbstractAppModule {

	/**
	 * Built with the class, so the context exists before any get() call returns.
	 */
	private static final CarAppModule INSTANCE = new CarAppModule();

	private CarAppContext carAppContext;
	/**
	 * Stays null until initTrackerSender runs.
	 */
	private CarAnalyticsSender carAnalyticsSender;

	public static CarAppModule get() {
		return INSTANCE;
	}

	private CarAppModule() {
		carAppContext = new CarAppContext();
	}

	@Override
	public String getName() {
		return BuildConfig.MODULE_NAME;
	}

	@Override
	public void initTrackerSender() {
		// Each call replaces the sender with a new one, built from the core application's helpers
		// at that moment.
		carAnalyticsSender = new CarAnalyticsSender(new CarGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
				new CarUpaTracker(CoreAndroidApplication.get().getUpaHelper()), new CarAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
				new CarDpnsTracker(CoreAndroidApplication.get().getDpnsHelper()));
	}

	public CarAppContext getCarAppContext() {
		return carAppContext;
	}

	/**
	 * Returns the same field as getAnalyticsSender.
	 */
	public CarAnalyticsSender getCarAnalyticsSender() {
		return carAnalyticsSender;
	}

	@Override
	public CarAnalyticsSender getAnalyticsSender() {
		return carAnalyticsSender;
	}

	/**
	 * A new service on each call.
	 */
	public static CarMobileApiService getMobileCarsApiService() {
		return new CarMobileApiService();
	}
}
