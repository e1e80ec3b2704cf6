/*
 * Appends the headers that every DVault request needs, through one shared instance that
 * DVaultApiServer puts first in its processor chain. Only beforeExecute acts; the init and
 * after-execute hooks do nothing.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.context.InstallationContext;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

public class DVaultHeadersAppender implements HttpServiceProcessor {
	
	private static final String UOW_HEADER = "X-UOW";
	public static final String X_CLIENT = "X-Client";
	
	private static final DVaultHeadersAppender INSTANCE = new DVaultHeadersAppender();
	
	public static DVaultHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void onInit(HttpService httpService) {
	}
	
	@Override
	public void beforeExecute(HttpService httpService) {
		// The unit-of-work value is read from the installation context on each request rather than
		// cached.
		httpService.addHeader(UOW_HEADER, InstallationContext.get().getUow());
		httpService.addHeader(X_CLIENT, "android");
		httpService.addHeader("content-type", "application/json");
	}
	
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {
	}
}
