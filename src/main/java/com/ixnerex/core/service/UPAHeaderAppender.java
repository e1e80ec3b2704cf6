package com.ixnerex.core.service;

import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

/**
 * This http service processor refreshes the UPA cookie from each http response, if it applies.
 */
public class UPAHeaderAppender implements HttpServiceProcessor {
	
	/**
	 * Stateless, so a single shared instance serves every http service.
	 */
	private static final UPAHeaderAppender INSTANCE = new UPAHeaderAppender();
	
	/**
	 * @return Singleton instance
	 */
	public static HttpServiceProcessor get() {
		return INSTANCE;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.jdroid.java.http.HttpServiceProcessor#onInit(com.jdroid.java.http.HttpService)
	 */
	@Override
	public void onInit(HttpService httpService) {
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.jdroid.java.http.HttpServiceProcessor#beforeExecute(com.jdroid.java.http.HttpService)
	 */
	@Override
	public void beforeExecute(HttpService httpService) {
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.jdroid.java.http.HttpServiceProcessor#afterExecute(com.jdroid.java.http.HttpService,
	 *      com.jdroid.java.http.HttpResponseWrapper)
	 */
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
		// Only the response matters here; the init and before hooks intentionally do nothing.
		UPACookieHelper.refreshCookieIfApplyFrom(httpResponseWrapper);
	}
}
