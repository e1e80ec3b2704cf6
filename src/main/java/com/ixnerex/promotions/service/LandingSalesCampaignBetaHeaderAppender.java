/*
 * Singleton request processor that sends the beta-API headers from its parent and then adds one
 * header that asks for the beta version of the landing service. Only beforeExecute does any work;
 * the init and after-response hooks are empty.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;

public class LandingSalesCampaignBetaHeaderAppender extends MobileBetaApiHeadersAppender {

	/**
	 * Header name paired with the value below; together they form the override that asks for the
	 * beta landing service.
	 */
	private static final String X_VERSION = "x-version-override";
	private static final String X_VERSION_CODE = "mklanding-service=beta";
	private static final LandingSalesCampaignBetaHeaderAppender INSTANCE = new LandingSalesCampaignBetaHeaderAppender();

	public static LandingSalesCampaignBetaHeaderAppender get() {
		return INSTANCE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInit(HttpService httpService) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beforeExecute(HttpService httpService) {
		// The parent's beta headers are added first, and the override header is added after them
		// on the same request.
		super.beforeExecute(httpService);
		httpService.addHeader(X_VERSION, X_VERSION_CODE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {
	}
}
