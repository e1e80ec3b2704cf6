/*
 * Holds flight module settings: the mobile API server to use and three debug switches. Each switch
 * starts from a BuildConfig default and can be overridden by a value in the app's default shared
 * preferences. Each switch also reads as false whenever the app runs in the production
 * environment. A mock booking response string is read from the same preferences.
 */
package com.ixnerex.flights.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.BuildConfig;
import com.ixnerex.flights.api.FlightsMobileApiServer;

public class FlightsAppContext extends BaseContext {
	
	public static final String FLG_TESTING_MODE = "flg_testingMode";
	public static final String FLG_CHECKOUT_VALIDATIONS_ENABLED = "flg_checkoutValidationsEnabled";
	public static final String FLIGHT_BOOKING_MOCK_RESPONSE = "flightBookingMockResponse";
	public static final String FLIGHT_CC_ERROR_MODE = "flightCcErrorMode";
	
	private Boolean flightsTestingMode = BuildConfig.FLG_TESTING_MODE;
	private Boolean flightsCheckoutValidationsEnabled = BuildConfig.FLG_CHECKOUT_VALIDATIONS_ENABLED;
	/**
	 * Looks up the PROD constant; valueOf throws IllegalArgumentException if no constant has that
	 * name.
	 */
	private FlightsMobileApiServer flightsMobileApiServer = FlightsMobileApiServer.valueOf("PROD".toUpperCase());
	private Boolean flightCcErrorMode = BuildConfig.FLIGHT_CC_ERROR_MODE;
	
	public FlightsMobileApiServer getFlightsMobileApiServer() {
		// Passes the PROD server to the inherited getServer and casts the result back to
		// FlightsMobileApiServer.
		return (FlightsMobileApiServer)getServer(flightsMobileApiServer);
	}
	
	public String getFlightBookingMockResponse(){
		// Returns null when no mock response is stored.
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(FLIGHT_BOOKING_MOCK_RESPONSE, null);
	}
	
	public Boolean isFlightsTestingMode() {
		// The production check comes first, so the preference is never read in production. Outside
		// production with no stored value, the BuildConfig default decides the result.
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(FLG_TESTING_MODE, flightsTestingMode);
	}
	
	public Boolean isFlightsCheckoutValidationsEnabled() {
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(FLG_CHECKOUT_VALIDATIONS_ENABLED, flightsCheckoutValidationsEnabled);
	}
	
	public Boolean isFlightCCErrorMode() {
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(FLIGHT_CC_ERROR_MODE, flightCcErrorMode);
	}
	
	
}
