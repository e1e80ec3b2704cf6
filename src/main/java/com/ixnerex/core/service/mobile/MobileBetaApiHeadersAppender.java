/*
 * Same headers as MobileApiHeadersAppender, except that every request also carries X-Version beta
 * unless one is already set.
 */
package com.ixnerex.core.service.mobile;

public class MobileBetaApiHeadersAppender extends MobileApiHeadersAppender {
	
	private static final MobileBetaApiHeadersAppender INSTANCE = new MobileBetaApiHeadersAppender();
	
	public static MobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}
	
	@Override
	protected String getXVersionValue() {
		return "beta";
	}
}
