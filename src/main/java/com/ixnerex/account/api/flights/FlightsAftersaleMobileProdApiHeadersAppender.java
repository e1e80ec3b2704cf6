/*
 * Adds flights after-sale headers on top of the standard mobile API headers. The parent's
 * beforeExecute runs first; then X-User-Id is set to the UPA tracker id and X-Version to a fixed
 * flights API version label. The default server chain uses the single shared instance from get.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class FlightsAftersaleMobileProdApiHeadersAppender extends MobileApiHeadersAppender {

	private static final String X_USER_ID = "X-User-Id";
	private static final String X_VERSION = "X-Version";

	private static final FlightsAftersaleMobileProdApiHeadersAppender INSTANCE = new FlightsAftersaleMobileProdApiHeadersAppender();

	public static FlightsAftersaleMobileProdApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		httpService.addHeader(X_VERSION, "mapi-flight-v3_0.1.0");
	}
}
