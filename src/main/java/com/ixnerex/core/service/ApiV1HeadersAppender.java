/*
 * Singleton header appender for API v1 calls: it adds the common headers, then the application's
 * v1 API key.
 */
package com.ixnerex.core.service;

import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.http.HttpService;

public class ApiV1HeadersAppender extends AbstractApiHeadersAppender {

	private static final String API_KEY_HEADER = "X-ApiKey";
	
	private final static ApiV1HeadersAppender INSTANCE = new ApiV1HeadersAppender();
	
	/**
	 * Protected so subclasses can exist, while get returns the one shared instance.
	 */
	protected ApiV1HeadersAppender() {}
	
	public static ApiV1HeadersAppender get() {
		return INSTANCE;
	}
	
	@Override
	public void beforeExecute(HttpService httpService) {
		// Runs the parent first so the common headers are set before the key is added.
		super.beforeExecute(httpService);
		httpService.addHeader(API_KEY_HEADER, CoreAndroidApplication.get().getApiV1Key());
	}
	
}
