/*
 * Holds the app's cross mobile API server, starting from the PROD constant and passing it through
 * the inherited getServer.
 */
package com.ixnerex.travelkit.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiServer;

public class TravelKitAppContext extends BaseContext {

	/**
	 * valueOf is an exact, case-sensitive name lookup and throws IllegalArgumentException if no
	 * such constant exists.
	 */
	private TravelKitCrossMobileApiServer travelKitCrossMobileApiServer = TravelKitCrossMobileApiServer.valueOf("PROD".toUpperCase());

	public TravelKitCrossMobileApiServer getTravelKitCrossMobileApiServer() {
		return getServer(travelKitCrossMobileApiServer);
	}

}
