/*
 * Implements the three HTTP processor hooks, but only beforeExecute acts: it adds a fixed
 * X-Version header to each request before it runs. onInit and afterExecute do nothing, and get()
 * returns a shared instance.
 */
package com.ixnerex.hotels.service.mobile;

import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;

public class MobileHotelApiHeadersAppender implements HttpServiceProcessor {

	/**
	 * Header for Mobile Api
	 */
	private static final String X_VERSION = "X-Version";
	private static final String X_VERSION_CODE = "mapi-hotels-v3_1.1.0";

	private static final MobileHotelApiHeadersAppender INSTANCE = new MobileHotelApiHeadersAppender();

	public static MobileHotelApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void onInit(HttpService httpService) {
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		httpService.addHeader(X_VERSION, X_VERSION_CODE);
	}

	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponse) {

	}

}
