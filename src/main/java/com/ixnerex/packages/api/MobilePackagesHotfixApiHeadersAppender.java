/*
 * Singleton header appender for the packages hotfix setup; it keeps all parent behavior and only
 * answers getXVersionValue with "hf".
 */
package com.ixnerex.packages.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobilePackagesHotfixApiHeadersAppender extends MobileApiHeadersAppender {

	private static final MobilePackagesHotfixApiHeadersAppender INSTANCE = new MobilePackagesHotfixApiHeadersAppender();

	public static MobilePackagesHotfixApiHeadersAppender get() {
		return INSTANCE;
	}

    @Override
    protected String getXVersionValue() {
        return "hf";
    }

}
