/*
 * Adds X-Client android after all of MobileApiHeadersAppender's headers; this class sends no
 * X-Version, since it inherits getXVersionValue returning null.
 */
package com.ixnerex.core.service.mobile;

import com.jdroid.java.http.HttpService;

public class MobileRCApiHeadersAppender extends MobileApiHeadersAppender {
	
	public static final String X_CLIENT = "X-Client";
	private static final MobileRCApiHeadersAppender INSTANCE = new MobileRCApiHeadersAppender();
	
	public static MobileRCApiHeadersAppender get() {
		return INSTANCE;
	}
	
	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);

		httpService.addHeader(X_CLIENT, "android");
	}
}
