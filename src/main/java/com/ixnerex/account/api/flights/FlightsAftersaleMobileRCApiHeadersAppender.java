/*
 * Adds flights after-sale settings on top of the RC account mobile headers. After the parent's
 * beforeExecute, it sets X-User-Id to the UPA tracker id, sets X-Version to a fixed label, and
 * adds a channel query parameter naming the Android app. The RC server's chain uses the shared
 * instance from get.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMobileRCAApiHeadersAppender;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.jdroid.java.http.HttpService;

public class FlightsAftersaleMobileRCApiHeadersAppender extends AccountMobileRCAApiHeadersAppender {

	private static final String CHANNEL = "channel";
	private static final String X_USER_ID = "X-User-Id";
	private static final String X_VERSION = "X-Version";

	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		httpService.addHeader(X_VERSION, "keeper");
		// The channel goes into the query string, not a header, so it appears in the request URL.
		httpService.addQueryParameter(CHANNEL, "android-app");
	}

	private static final FlightsAftersaleMobileRCApiHeadersAppender INSTANCE = new FlightsAftersaleMobileRCApiHeadersAppender();

	public static FlightsAftersaleMobileRCApiHeadersAppender get() {
		return INSTANCE;
	}
}
