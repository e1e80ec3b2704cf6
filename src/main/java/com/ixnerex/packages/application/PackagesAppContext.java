/*
 * Holds packages-module settings: build-time defaults for testing mode and checkout validations,
 * which stored preferences can override, forced booking and risk responses read from the default
 * shared preferences, and the server choices for the two packages APIs. Every getter that reads
 * preferences first checks the core app context's production flag, so in production they return
 * false or null without reading preferences. Server lookups go through the inherited getServer.
 */
package com.ixnerex.packages.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.BuildConfig;
import com.ixnerex.packages.api.PackagesApiServer;
import com.ixnerex.packages.api.PackagesMobileApiServer;
import com.jdroid.java.http.Server;

public class PackagesAppContext extends BaseContext {

	/**
	 * Preference key; when no value is stored, the matching BuildConfig default is used.
	 */
	public static final String PKG_TESTING_MODE = "pkg_testingMode";
	public static final String PKG_CHECKOUT_VALIDATIONS_ENABLED = "pkg_checkoutValidationsEnabled";
	
	public static final String PACKAGES_CC_NEW_HOTEL = "CC_NEW_HOTEL";
	public static final String PACKAGES_CC_NEW_FLIGHT = "CC_NEW_FLIGHT";
	public static final String PACKAGES_CC_FIX_FLIGHT = "CC_FIX_FLIGHT";
	public static final String PACKAGES_CC_FIX_HOTEL = "CC_FIX_HOTEL";

	/**
	 * Passed as the default to getBoolean, so it takes effect only until a preference value is
	 * saved under the key.
	 */
	private Boolean packagesTestingMode = BuildConfig.PKG_TESTING_MODE;
	private Boolean packagesCheckoutValidationsEnabled = BuildConfig.PKG_CHECKOUT_VALIDATIONS_ENABLED;

	/**
	 * Both servers default to the SERVER_MOBILE_PACKAGES build setting, upper-cased.
	 */
	private PackagesMobileApiServer packagesMobileApiServer = PackagesMobileApiServer.valueOf(BuildConfig.SERVER_MOBILE_PACKAGES.toUpperCase());
	/**
	 * valueOf throws IllegalArgumentException if the upper-cased build string names no constant,
	 * which would fail construction of this context.
	 */
	private PackagesApiServer packagesApiServer = PackagesApiServer.valueOf(BuildConfig.SERVER_MOBILE_PACKAGES.toUpperCase());

	/**
	 * Outside production with nothing stored, this returns the BuildConfig default; in production
	 * it returns false whatever is stored.
	 */
	public Boolean isPackagesTestingMode() {
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(PKG_TESTING_MODE, packagesTestingMode);
	}
	
	/**
	 * Same rule as testing mode: the stored value or the build default outside production, false
	 * in production.
	 */
	public Boolean isPackagesCheckoutValidationsEnabled() {
		return !AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(PKG_CHECKOUT_VALIDATIONS_ENABLED, packagesCheckoutValidationsEnabled);
	}

	/**
	 * A stored "NONE" and a blank value both become null, so callers only need to check for null
	 * to know that no response is forced.
	 */
	public String getForcedPackageFlightBookingResponse() {
		String response = null;

		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			response = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingFlightForcedResponse", null);
			if ("NONE".equals(response) || StringUtils.isBlank(response)) {
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Same pattern as the flight response, read from the hotel booking key.
	 */
	public String getForcedPackageHotelBookingResponse() {
		String response = null;

		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			response = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingHotelForcedResponse", null);
			if ("NONE".equals(response) || StringUtils.isBlank(response)) {
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Same pattern, read from the risk response key.
	 */
	public String getForcedPackagesRiskResponse() {
		String response = null;
		
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			response = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingRiskForcedResponse", null);
			if ("NONE".equals(response) || StringUtils.isBlank(response)) {
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Same pattern, read from the general booking key.
	 */
	public String getForcedPackageBookingResponse() {
		String response = null;
		
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			response = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString("packagesBookingForcedResponse", null);
			if ("NONE".equals(response) || StringUtils.isBlank(response)) {
				response = null;
			}
		}
		return response;
	}
	
	public Server getPackagesMobileApiServer() {
		return getServer(packagesMobileApiServer);
	}

	public PackagesApiServer getPackagesApiServer() {
		// The cast relies on getServer returning a PackagesApiServer for this argument; any other
		// Server type would throw ClassCastException.
		return (PackagesApiServer) getServer(packagesApiServer);
	}
}
