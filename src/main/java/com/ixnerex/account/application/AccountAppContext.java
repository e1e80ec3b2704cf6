/*
 * Holds the account module's server settings and a debug override value. Each server field starts
 * at its PROD constant and is returned through the inherited getServer. getXVersionOverrideValue
 * reads an optional override string from the default shared preferences, but only outside
 * production environments.
 */
package com.ixnerex.account.application;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.account.api.account.AccountApiV1Server;
import com.ixnerex.account.api.account.AccountApiV3Server;
import com.ixnerex.account.api.account.AccountMobileApiServer;
import com.ixnerex.account.api.cross.AccountCrossMobileApiServer;
import com.ixnerex.account.api.flights.FlightsAftersaleMobileApiServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class AccountAppContext extends BaseContext {

	public static final String X_SESSION_OVERRIDE_VALUE = "xSessionOverrideValue";

	/**
	 * PROD.name() is "PROD", so uppercasing it and passing it to valueOf resolves back to the PROD
	 * constant itself; the other four fields follow the same pattern.
	 */
	private AccountApiV1Server accountApiV1Server = AccountApiV1Server.valueOf(AccountApiV1Server.PROD.name().toUpperCase());
	private AccountApiV3Server accountApiV3Server = AccountApiV3Server.valueOf(AccountApiV3Server.PROD.name().toUpperCase());
	private AccountMobileApiServer accountMobileApiServer = AccountMobileApiServer.valueOf(AccountMobileApiServer.PROD.name().toUpperCase());
	private AccountCrossMobileApiServer accountCrossMobileApiServer = AccountCrossMobileApiServer.valueOf(AccountCrossMobileApiServer.PROD.name().toUpperCase());
	private FlightsAftersaleMobileApiServer flightsAftersaleMobileApiServer = FlightsAftersaleMobileApiServer.valueOf(FlightsAftersaleMobileApiServer.PROD.name().toUpperCase());

	public AccountApiV1Server getAccountApiV1Server() {
		return getServer(accountApiV1Server);
	}

	public AccountApiV3Server getAccountApiV3Server() {
		return getServer(accountApiV3Server);
	}

	public AccountMobileApiServer getAccountMobileApiServer() {
		return getServer(accountMobileApiServer);
	}

	public AccountCrossMobileApiServer getAccountCrossMobileApiServer() {
		return getServer(accountCrossMobileApiServer);
	}
	
	public FlightsAftersaleMobileApiServer getFlightsAftersaleMobileApiServer() {
		return getServer(flightsAftersaleMobileApiServer);
	}

	/**
	 * Returns null in production; otherwise it returns the preference stored under
	 * xSessionOverrideValue, or null when that value is missing or blank.
	 */
	public String getXVersionOverrideValue(){
		String xSessionOverrideValue = null;
		// The production check comes first, so in production the preference is never read.
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
			xSessionOverrideValue = preferences.getString(X_SESSION_OVERRIDE_VALUE, null);
			// Blank values are normalised to null, so a stored "   " yields null just like an
			// absent key.
			if (!StringUtils.isNotBlank(xSessionOverrideValue)) {
				xSessionOverrideValue = null;
			}
		}
		return xSessionOverrideValue;
	}
}
