/*
 * RC request processor: runs the inherited RC header logic, then adds the UPA tracker id as
 * X-User-Id on every request. For URLs containing checkouts, reservations or search-stats, it sets
 * X-Version to keeper and adds channel=android-app as a query parameter.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class MobileFlightsRCApiHeadersAppender extends MobileRCApiHeadersAppender {

	private static final String X_VERSION = "X-Version";
	private static final String X_USER_ID = "X-User-Id";
	private static final String CHANNEL = "channel";
	private static final MobileFlightsRCApiHeadersAppender INSTANCE = new MobileFlightsRCApiHeadersAppender();
	
	public static MobileFlightsRCApiHeadersAppender get(){
		return INSTANCE;
	}

    @Override
	public void beforeExecute(HttpService httpService){
    	super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		// The URL is matched by substring, so any path that merely contains one of these words
		// also gets the version header and channel parameter.
		if (httpService.getUrl().contains("checkouts") || httpService.getUrl().contains("reservations") || httpService.getUrl().contains("search-stats")) {
			httpService.addHeader(X_VERSION, "keeper");
			httpService.addQueryParameter(CHANNEL, "android-app");
		}
	}
}
