/*
 * Singleton app module: one eagerly built instance behind a private constructor, holding one
 * shared app context and the analytics sender. The sender is assigned only in initTrackerSender,
 * so getAnalyticsSender returns null until that has run. The API service and resource locator are
 * created fresh on every call.
 */
package com.ixnerex.travelkit.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.analytics.TravelKitAnalyticsSender;
import com.ixnerex.travelkit.analytics.google.TravelKitGoogleAnalyticsTracker;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiService;
import com.jdroid.android.application.AbstractAppModule;

public class TravelKitAppModule extends AbstractAppModule {

	private static final TravelKitAppModule INSTANCE = new TravelKitAppModule();

	public static TravelKitAppModule get() {
		return INSTANCE;
	}

	public static TravelKitCrossMobileApiService getTravelKitMobileApiService() {
		return new TravelKitCrossMobileApiService();
	}

	@Override
	public String getName() {
		return "travelkit";
	}

	private TravelKitAppContext travelKitAppContext = new TravelKitAppContext();
	private TravelKitAnalyticsSender travelKitAnalyticsSender;

	private TravelKitAppModule() {}

	@Override
	public void initTrackerSender() {
		// Asks the core application for a Google Analytics helper bound to this module, wraps it
		// in the travel-kit tracker, and wraps that in the sender.
		this.travelKitAnalyticsSender = new TravelKitAnalyticsSender(new TravelKitGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)));
	}

	@Override
	public TravelKitAnalyticsSender getAnalyticsSender() {
		return travelKitAnalyticsSender;
	}

	public TravelKitResouceLocator createResourceLocator() {
		return new TravelKitResouceLocator();
	}

	public TravelKitAppContext getTravelKitAppContext() {
		return travelKitAppContext;
	}

}
