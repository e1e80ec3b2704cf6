/*
 * Holds this module's environment settings and debug overrides. Each override is read from the
 * default shared preferences and ignored in production. Values named "NONE" or left blank count as
 * unset.
 */
package com.ixnerex.ticketstours.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.ticketstours.BuildConfig;
import com.ixnerex.ticketstours.api.TicketsToursApiServer;

public class TicketsToursAppContext extends BaseContext {

	public static final String TKT_CHECKOUT_VALIDATIONS_ENABLED = "tkt_checkoutValidationsEnabled";

	/**
	 * Build-time default, used when the preference has no value yet.
	 */
	private Boolean ticketsToursCheckoutValidationsEnabled = Boolean.valueOf(BuildConfig.TKT_CHECKOUT_VALIDATIONS_ENABLED);
	/**
	 * "PROD" is already upper case, so the starting server is always PROD.
	 */
	private TicketsToursApiServer tktApiServer = TicketsToursApiServer.valueOf("PROD".toUpperCase());

	public TicketsToursApiServer getTktApiServer() {
		// Passes the PROD default to the inherited getServer and casts the result, so the returned
		// server must be a TicketsToursApiServer.
		return (TicketsToursApiServer) getServer(tktApiServer);
	}

	public Boolean isTicketsToursCheckoutValidationsEnabled() {
		// In production this is always false, whatever the preference says; elsewhere the
		// preference wins, falling back to the build-time default.
		return ! AbstractApplication.get().getAppContext().isProductionEnvironment() && PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
		.getBoolean(TKT_CHECKOUT_VALIDATIONS_ENABLED, ticketsToursCheckoutValidationsEnabled);
	}

        public String getForcedRiskResponse() {

	        String forcedRiskResponse = null;

                // In production no preference is read and the method returns null.
                if (!isProductionEnvironment()) {

                        forcedRiskResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
                                        .getString("tktBookingForcedRiskResponse", null);

                        // "NONE" and blank values both become null, so callers only need a null
                        // check before adding the risk header.
                        if ("NONE".equals(forcedRiskResponse) || StringUtils.isBlank(forcedRiskResponse)) {
                                forcedRiskResponse = null;
                        }
                }

                return forcedRiskResponse;
    }

    /**
     * Follows the same rules as getForcedRiskResponse but reads the tktBookingForcedResponse
     * preference.
     */
    public String getForcedResponse() {

        String forcedResponse = null;

        if (!isProductionEnvironment()) {

            forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get())
                    .getString("tktBookingForcedResponse", null);

            if ("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)) {
                forcedResponse = null;
            }
        }

        return forcedResponse;
    }

    private boolean isProductionEnvironment() {
        return AbstractApplication.get().getAppContext().isProductionEnvironment();
    }


}
