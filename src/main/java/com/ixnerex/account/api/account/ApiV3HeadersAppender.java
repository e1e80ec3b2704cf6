/*
 * Shared singleton appender that first runs the base appender's beforeExecute, then turns SSL on
 * for the request and calls MobileApiHeadersAppender.addDate on it.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class ApiV3HeadersAppender extends AbstractApiHeadersAppender {

	private static final ApiV3HeadersAppender INSTANCE = new ApiV3HeadersAppender();

	protected ApiV3HeadersAppender() {
	}

	public static ApiV3HeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		httpService.setSsl(true);
		MobileApiHeadersAppender.addDate(httpService);
	}
}
