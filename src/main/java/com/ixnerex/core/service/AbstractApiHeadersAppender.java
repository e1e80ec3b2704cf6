/*
 * Before each request it adds the installation's unit-of-work header plus JSON content, JSON
 * accept and gzip headers; the init and after-execute hooks do nothing, and subclasses override
 * beforeExecute to add more headers.
 */
package com.ixnerex.core.service;

import com.ixnerex.context.InstallationContext;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

public abstract class AbstractApiHeadersAppender implements HttpServiceProcessor {
	
	private final static String UOW_HEADER = "X-UOW";
	
	@Override
	public void onInit(HttpService httpService) {}

	@Override
	public void beforeExecute(HttpService httpService) {
		// The UOW value is read from InstallationContext on every request rather than stored.
		httpService.addHeader(UOW_HEADER, InstallationContext.get().getUow());
		httpService.addHeader("content-type", "application/json");
		httpService.addHeader("accept", "application/json");
		httpService.addHeader("Accept-Encoding", "gzip");
	}
	
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {}
}
