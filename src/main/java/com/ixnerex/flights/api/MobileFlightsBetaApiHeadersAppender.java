/*
 * Beta request processor: runs the inherited beta header logic first, then adds the UPA tracker id
 * as X-User-Id on every request. For URLs containing checkouts, reservations or search-stats, it
 * also sets X-Version to keeper-beta. get returns one shared instance.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class MobileFlightsBetaApiHeadersAppender extends MobileBetaApiHeadersAppender {

	private static final String X_VERSION = "X-Version";
	private static final String X_USER_ID = "X-User-Id";
	private static final MobileFlightsBetaApiHeadersAppender INSTANCE = new MobileFlightsBetaApiHeadersAppender();
	
	public static MobileFlightsBetaApiHeadersAppender get(){
		return INSTANCE;
	}

    @Override
	public void beforeExecute(HttpService httpService){
		super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")) {
			httpService.addHeader(X_VERSION, "keeper-beta");
		}
	}
}
