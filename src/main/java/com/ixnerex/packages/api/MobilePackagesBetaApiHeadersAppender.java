/*
 * Singleton header appender for the packages beta setup; it keeps all parent behavior and only
 * answers getXVersionValue with "beta".
 */
package com.ixnerex.packages.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobilePackagesBetaApiHeadersAppender extends MobileApiHeadersAppender {

	private static final MobilePackagesBetaApiHeadersAppender INSTANCE = new MobilePackagesBetaApiHeadersAppender();

	public static MobilePackagesBetaApiHeadersAppender get() {
		return INSTANCE;
	}

    @Override
    protected String getXVersionValue() {
        return "beta";
    }

}
