package com.ixnerex.cars.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Appends the mobile API headers, with the cars X-Version value.
 **/
public class CarMobileApiHeadersAppender extends MobileApiHeadersAppender {

	private static final CarMobileApiHeadersAppender INSTANCE = new CarMobileApiHeadersAppender();

	public static CarMobileApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		// With VERSION at "1.0.0" this yields "mapi-cars-v3_1.0.0".
		return "mapi-cars-v3" + "_" + BuildConfig.VERSION;
	}
}
