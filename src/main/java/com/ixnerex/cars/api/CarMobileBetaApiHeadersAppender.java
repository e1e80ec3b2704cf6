package com.ixnerex.cars.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Appends the mobile API headers, with the beta X-Version value.
 * Used for BETA servers
 **/
public class CarMobileBetaApiHeadersAppender extends MobileApiHeadersAppender {
	
	/**
	 * Single shared instance, used only by the BETA server chain.
	 */
	private static final CarMobileBetaApiHeadersAppender INSTANCE = new CarMobileBetaApiHeadersAppender();

	public static CarMobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}
	
	@Override
	protected String getXVersionValue() {
		return "v3-beta";
	}

}
