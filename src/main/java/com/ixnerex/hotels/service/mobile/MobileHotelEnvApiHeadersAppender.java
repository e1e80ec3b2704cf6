/*
 * Supplies the X-Version value that the parent mobile headers appender reads through
 * getXVersionValue(), so the header logic stays in the parent and only the value changes per
 * instance. Two shared instances carry the beta and alpha values, and the public constructor
 * allows any other value.
 */
package com.ixnerex.hotels.service.mobile;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobileHotelEnvApiHeadersAppender extends MobileApiHeadersAppender {

	private static final String HEADER_ALPHA = "v3-alpha";
	private static final String HEADER_BETA = "v3-sb";

	private static final MobileHotelEnvApiHeadersAppender INSTANCE_BETA = new MobileHotelEnvApiHeadersAppender(HEADER_BETA);
	private static final MobileHotelEnvApiHeadersAppender INSTANCE_ALPHA = new MobileHotelEnvApiHeadersAppender(HEADER_ALPHA);

	public static MobileHotelEnvApiHeadersAppender getBeta() {
		return INSTANCE_BETA;
	}

	public static MobileHotelEnvApiHeadersAppender getAlpha() {
		return INSTANCE_ALPHA;
	}

	private final String xVersionValue;

	public MobileHotelEnvApiHeadersAppender(String xVersionValue) {
		this.xVersionValue = xVersionValue;
	}

	@Override
	protected String getXVersionValue() {
		return xVersionValue;
	}
}
