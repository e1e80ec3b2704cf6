/*
 * Adds the header X-Version with value v3 to each request just before it runs, and is the first
 * processor in the RC server's chain; its init and after-response hooks do nothing.
 */
package com.ixnerex.cars.api;

import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

/**
 * Appends the X-Version header used by the RC servers.
 **/
public class CarMobileRCApiHeadersAppender implements HttpServiceProcessor {

	public static final String X_VERSION = "X-Version";

	private static final CarMobileRCApiHeadersAppender INSTANCE = new CarMobileRCApiHeadersAppender();
	
	public static CarMobileRCApiHeadersAppender get() {
		return INSTANCE;
	}

	public CarMobileRCApiHeadersAppender() {
	}

	@Override
	public void onInit(HttpService httpService) {
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		// Fixed at v3, whereas the default cars appender builds its value from
		// BuildConfig.VERSION.
		httpService.addHeader(X_VERSION, "v3");
	}

	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
	}

}
