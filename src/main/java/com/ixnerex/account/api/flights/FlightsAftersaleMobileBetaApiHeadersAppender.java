/*
 * Adds flights after-sale headers on top of the beta account mobile headers. The parent's
 * beforeExecute runs first; then X-User-Id is set to the UPA tracker id and X-Version to a fixed
 * beta label. The BETA server's processor chain uses the single shared instance from get.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMobileBetaApiHeadersAppender;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.jdroid.java.http.HttpService;

public class FlightsAftersaleMobileBetaApiHeadersAppender extends AccountMobileBetaApiHeadersAppender {

	private static final String X_USER_ID = "X-User-Id";
	private static final String X_VERSION = "X-Version";

	private static final FlightsAftersaleMobileBetaApiHeadersAppender INSTANCE = new FlightsAftersaleMobileBetaApiHeadersAppender();

	public static FlightsAftersaleMobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		httpService.addHeader(X_USER_ID, UpaContext.get().getUpaTrackerId());
		httpService.addHeader(X_VERSION, "keeper-beta");
	}
}
