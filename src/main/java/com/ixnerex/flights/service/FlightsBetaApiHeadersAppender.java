/*
 * Adds an X-Version-Override header on top of the headers ApiV1HeadersAppender appends, asking the
 * server for the flight beta version. One shared instance is handed out by get().
 */
package com.ixnerex.flights.service;

import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.jdroid.java.http.HttpService;

public class FlightsBetaApiHeadersAppender extends ApiV1HeadersAppender {

	public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";
	public static final String X_VERSION_OVERRIDE_VALUE = "chas-flight=beta";

	private static final FlightsBetaApiHeadersAppender INSTANCE = new FlightsBetaApiHeadersAppender();
	
	public static FlightsBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		// Calling super first keeps every standard API v1 header; the override header is added
		// after them.
		super.beforeExecute(httpService);
		httpService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
	}
}
