/*
 * The parent appender's headers are added first, then one version-override header whose value
 * holds two name=value pairs joined by a pipe. get() returns a shared instance.
 */
package com.ixnerex.hotels.service;

import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.jdroid.java.http.HttpService;

/**
 * This class is used to add a X-Version-Override header to Hotels requests.
 */
public class HotelsInvoiceArgentinaApiHeadersAppender extends ApiV1HeadersAppender {

	public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";
	public static final String X_VERSION_OVERRIDE_VALUE = "chas-hotel=beta|hsm=beta";

	private static final HotelsInvoiceArgentinaApiHeadersAppender INSTANCE = new HotelsInvoiceArgentinaApiHeadersAppender();

	public static HotelsInvoiceArgentinaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {

		super.beforeExecute(httpService);
		httpService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
	}
}
