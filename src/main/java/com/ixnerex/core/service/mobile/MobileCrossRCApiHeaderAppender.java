/*
 * Extends the RC appender, so requests carry X-Client android and also X-Version v3 unless that
 * header is already set.
 */
package com.ixnerex.core.service.mobile;

public class MobileCrossRCApiHeaderAppender extends MobileRCApiHeadersAppender {
	
	private static final MobileCrossRCApiHeaderAppender INSTANCE = new MobileCrossRCApiHeaderAppender();
	
	public static MobileCrossRCApiHeaderAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "v3";
	}
}
