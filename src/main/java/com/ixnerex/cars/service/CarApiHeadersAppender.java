/*
 * Decorates car API requests as a singleton. After the base appender runs, it forces SSL, adds a
 * device header and the date, and appends the site and language taken from the application as
 * query parameters.
 */
package com.ixnerex.cars.service;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class CarApiHeadersAppender extends AbstractApiHeadersAppender {

	private static final String DEVICE_VALUE = "AndroidApp";
	private static final String DEVICE_HEADER = "device";
	private static final String LANGUAGE_PARAM = "language";
	private static final String SITE_PARAM = "site";

	private static final CarApiHeadersAppender INSTANCE = new CarApiHeadersAppender();

	/**
	 * The constructor is protected, so INSTANCE is the only instance created here while subclasses
	 * remain possible.
	 */
	protected CarApiHeadersAppender() {
	}

	public static CarApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		httpService.setSsl(true);
		httpService.addHeader(DEVICE_HEADER, DEVICE_VALUE);
		MobileApiHeadersAppender.addDate(httpService);
		
		String countryCode = CoreAndroidApplication.get().getSite();
		// The site parameter is skipped when no site is set, but the language parameter is always
		// added.
		if (countryCode!=null){
			httpService.addQueryParameter(SITE_PARAM, countryCode);
		}
		httpService.addQueryParameter(LANGUAGE_PARAM, CoreAndroidApplication.get().getLanguage());
		
	}

}
