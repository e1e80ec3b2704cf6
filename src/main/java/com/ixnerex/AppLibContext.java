/*
 * Supplies the application context with a fixed package name, a two-way language choice, the
 * Google project id taken from the mobile API server, and two build-config flags.
 */
package com.ixnerex;

import com.ixnerex.core.CoreApplicationContext;

/**
 * Extension of CoreApplicationContext with the fields of the applib module.
 */
@SuppressWarnings("unchecked")
public abstract class AppLibContext extends CoreApplicationContext {
	
	public static final String PACKAGE_NAME = "com.gm.despegar";
	
	private static final String LANGUAGE_CODE_ES = "es";
	
	private static final String LANGUAGE_CODE_PT = "pt";	
	
	@Override
	public String getPackageName() {
		return PACKAGE_NAME;
	}

	public String getLanguageCode() {
		// Returns Portuguese when the context's flag check is true and Spanish otherwise. No other
		// language is produced.
		return isDecolar() ? LANGUAGE_CODE_PT : LANGUAGE_CODE_ES;
	}
	
	@Override
	public String getGoogleProjectId() {
		return getMobileApiServer().getGoogleProjectId();
	}
	
	public Boolean isAdjustEnabled() {
		// The cast yields null if the build-config value is absent, so callers should not unbox it
		// blindly.
		return (Boolean)getBuildConfigValue("ADJUST_ENABLED");
	}
	
	public Boolean isUpaEnabled() {
		return (Boolean)getBuildConfigValue("UPA_ENABLED");
	}
}
