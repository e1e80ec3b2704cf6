/*
 * Adds a version-override header to each request this appender handles, after the parent appender
 * has set its own headers. get() returns a shared instance, so one object can serve every request.
 */
package com.ixnerex.hotels.service;

import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.jdroid.java.http.HttpService;

/**
 * This class is used to add a X-Version-Override header to Hotels requests.
 */
public class HotelsBetaApiHeadersAppender extends ApiV1HeadersAppender {
	
	public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";
	public static final String X_VERSION_OVERRIDE_VALUE = "chas-hotel=beta";
	
	private static final HotelsBetaApiHeadersAppender INSTANCE = new HotelsBetaApiHeadersAppender();

	public static HotelsBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		
		super.beforeExecute(httpService);
		httpService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
	}
}
