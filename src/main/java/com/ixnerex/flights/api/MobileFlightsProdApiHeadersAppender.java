/*
 * Production request processor: runs the inherited header logic, then adds the UPA tracker id as
 * X-User-Id on every request. X-Version is set only when the URL contains checkouts, reservations
 * or search-stats. get returns one shared instance.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class MobileFlightsProdApiHeadersAppender extends MobileApiHeadersAppender {

	private static final String X_VERSION = "X-Version";
	private static final String X_USER_ID = "X-User-Id";
	private static final MobileFlightsProdApiHeadersAppender INSTANCE = new MobileFlightsProdApiHeadersAppender();
	
	public static MobileFlightsProdApiHeadersAppender get(){
		return INSTANCE;
	}

    @Override
	public void beforeExecute(HttpService httpService){
		super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")) {
			httpService.addHeader(X_VERSION, "mapi-flight-v3_0.1.0");
		}
	}
}
