/*
 * Gives the cars module its server and two booking preferences. The server is chosen from a
 * BuildConfig name, uppercased to match the enum constants, and passed through getServer of the
 * base context. Each preference is read from the default shared preferences on every call, so a
 * change applies to the next read.
 */
package com.ixnerex.cars.application;

import android.preference.PreferenceManager;

import com.ixnerex.cars.BuildConfig;
import com.ixnerex.cars.api.CarMobileApiServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

/**
 * Cars settings read from the default shared preferences, with BuildConfig values as the fallbacks; the debug ones
 * only take effect outside production.
 */
public class CarAppContext extends BaseContext {

	/**
	 * Public keys, shared with any code that writes these preferences.
	 */
	public static final String CAR_BOOKING_MOCK_RESPONSE = "carBookingMockResponse";
	public static final String CAR_BOOKING_FORCED_RISK_RESPONSE = "carBookingForcedRiskResponse";

	/**
	 * The uppercased name must match a CarMobileApiServer constant, or valueOf throws
	 * IllegalArgumentException when the context is built.
	 */
	private CarMobileApiServer carMobileApiServer = CarMobileApiServer.valueOf(BuildConfig.SERVER_MOBILE_CARS.toUpperCase());

	public CarMobileApiServer getCarMobileApiServer() {
		return (CarMobileApiServer)getServer(carMobileApiServer);
	}

	public String getCarBookingMockResponse() {
		// Unlike the risk response, this read has no production check and returns null when the
		// key is unset.
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(CAR_BOOKING_MOCK_RESPONSE, null);
	}

	/**
	 * @return the risk status that the booking asks the server to answer with, or null in production and when the
	 *         preference is missing, blank or "NONE"
	 */
	public String getForcedRiskResponse() {
		String forcedRiskResponse = null;
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			forcedRiskResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(
				CAR_BOOKING_FORCED_RISK_RESPONSE, null);
			// The comparison with "NONE" is exact, so a stored value in another case, such as
			// "none", is returned unchanged.
			if ("NONE".equals(forcedRiskResponse) || StringUtils.isBlank(forcedRiskResponse)) {
				forcedRiskResponse = null;
			}
		}
		return forcedRiskResponse;
	}
}
