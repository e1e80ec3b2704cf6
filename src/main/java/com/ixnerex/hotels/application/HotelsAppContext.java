/*
 * Holds hotels settings that combine build-time defaults with values stored in the default shared
 * preferences. The testing-mode, checkout-validation and forced-booking-response readers return
 * false or null whenever the core app context reports a production environment, so stored
 * preferences only take effect outside production. The mock booking response is read without that
 * check. The API server starts from the build setting and is resolved through BaseContext on each
 * call.
 */
package com.ixnerex.hotels.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.api.HotelsMobileApiServer;

public class HotelsAppContext extends BaseContext {

	public static final String HTL_TESTING_MODE = "htl_testingMode";
	public static final String HTL_CHECKOUT_VALIDATIONS_ENABLED = "htl_checkoutValidationsEnabled";
	public static final String HOTEL_BOOKING_MOCK_RESPONSE = "hotelBookingMockResponse";

	private Boolean hotelsTestingMode = com.ixnerex.hotels.BuildConfig.HTL_TESTING_MODE;
	private Boolean hotelsCheckoutValidationsEnabled = com.ixnerex.hotels.BuildConfig.HTL_CHECKOUT_VALIDATIONS_ENABLED;

	/**
	 * The build value is upper-cased to match the enum constant names, and an unknown name makes
	 * valueOf throw when the context is created.
	 */
	private HotelsMobileApiServer hotelsMobileApiServer = HotelsMobileApiServer.valueOf(com.ixnerex.hotels.BuildConfig.MOBILE_SERVER_HOTELS.toUpperCase());

	public String getHotelBookingMockResponse(){
		// Returns "success" when nothing is stored; MobileHotelsApiService reads this to choose
		// the booking mock suffix.
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(HOTEL_BOOKING_MOCK_RESPONSE, "success");
	}

	public Boolean isHotelsTestingMode() {
		// Production short-circuits to false before preferences are read; otherwise the stored
		// flag wins, falling back to the build default.
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
			.getBoolean(HTL_TESTING_MODE, hotelsTestingMode);
	}

	public Boolean isHotelsCheckoutValidationsEnabled() {
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
			.getBoolean(HTL_CHECKOUT_VALIDATIONS_ENABLED, hotelsCheckoutValidationsEnabled);
	}

	public String getForcedBookingResponse() {
		String forcedResponse = null;
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("hotelsBookingForcedResponse", null);
			// The value NONE and blank strings both mean no forced response, so only an actual
			// choice is returned.
			forcedResponse = "NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse) ? null : forcedResponse;
		}
		return forcedResponse;
	}

	public HotelsMobileApiServer getHotelsMobileApiServer() {
		// Resolved through the inherited getServer each time, with the starting value from the
		// build config, and cast back to HotelsMobileApiServer.
		return (HotelsMobileApiServer) getServer(hotelsMobileApiServer);
	}
}
