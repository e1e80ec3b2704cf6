/*
 * Single shared instance that connects the flights module to the app. It owns the flights context,
 * builds the analytics sender from four trackers, hands out API service objects and keeps a
 * default flight search. Once all modules exist, it registers a shopping facade. The analytics
 * sender stays null until initTrackerSender runs, and the default search stays null until
 * something sets it.
 */
package com.ixnerex.flights.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.analytics.FlightsAnalyticsSender;
import com.ixnerex.flights.analytics.adjust.FlightsAdjustTracker;
import com.ixnerex.flights.analytics.dpns.FlightsDpnsTracker;
import com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsTracker;
import com.ixnerex.flights.analytics.upa.FlightsUpaTracker;
import com.ixnerex.flights.api.MobileFlightsApiService;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.shopping.ShoppingApi;
import com.jdroid.android.application.AbstractAppModule;

public class FlightsAppModule extends AbstractAppModule {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final FlightsAppModule INSTANCE = new FlightsAppModule();
	
	private FlightsAppContext flightsAppContext;
	private FlightsAnalyticsSender flightsAnalyticsSender;
	private FlightSearchBase defaultFlightSearch;
	
	public static FlightsAppModule get() {
		return INSTANCE;
	}
	
	private FlightsAppModule() {
		flightsAppContext = new FlightsAppContext();
	}
	
	@Override
	public String getName() {
		return "flights";
	}

	@Override
	public void initTrackerSender() {
		// Each tracker wraps a helper taken from the core application, so the core application
		// must be available when this runs.
		flightsAnalyticsSender = new FlightsAnalyticsSender(
			new FlightsGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)), 
			new FlightsUpaTracker(CoreAndroidApplication.get().getUpaHelper()), 
			new FlightsAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()), 
			new FlightsDpnsTracker(CoreAndroidApplication.get().getDpnsHelper())
		);
	}
	
	public FlightsAppContext getFlightsAppContext() {
		return flightsAppContext;
	}
	
	public static MobileFlightsApiService getMobileFlightsApiService() {
		// Returns a new service object on every call; nothing is cached.
		return new MobileFlightsApiService();
	}

	@Override
	public FlightsAnalyticsSender getAnalyticsSender() {
		return flightsAnalyticsSender;
	}
	
	public void setDefaultFlightSearch(FlightSearchBase defaultFlightSearch) {
		this.defaultFlightSearch = defaultFlightSearch;
	}
	
	public FlightSearchBase getDefaultFlightSearch() {
		return defaultFlightSearch;
	}

	@Override
	public void onAppModulesCreated() {
		// Registers a new FlightsShoppingApiModuleFacade with the shopping API for this module,
		// after every module has been created.
		ShoppingApi.registerApiModuleFacade(this, new FlightsShoppingApiModuleFacade());
	}

}
