/*
 * Builds the parenthesised, semicolon-separated user agent string sent with mobile API requests
 * from device, platform, locale, app version, screen type, installation source and, when
 * available, the UPA tracker id.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;

/**
 * Class to generate request User Agent from Mobile
 */
public class UserAgentGenerator {
	
	private static String CPU_ANDROID = "CPU Android";
	private static String DESPEGAR_APP = "Despegar App";
	private static String SCREEN_SIZE = "Screen Size";
	
	/**
	 * Build the User Agent parameters for server requests
	 * 
	 * @param countyCode
	 * @return the User Agent parameters
	 */
	public static String buildUserAgentParameters(String countyCode) {
		
		// Concatenated below without a check, so a null value is written as the text null.
		String installationSource = SharedPreferencesUtils.loadPreference("installationSource");
		StringBuilder builder = new StringBuilder();
		builder.append('(');
		builder.append(Sanitizer.plainString(AndroidUtils.getDeviceName()));
		builder.append("; " + CPU_ANDROID + " ");
		builder.append(AndroidUtils.getPlatformVersion());
		builder.append("; ");
		// The locale part is pt-br when the application is Decolar; otherwise it is es- plus the
		// lowercased country code, so "AR" gives "es-ar".
		if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
			builder.append("pt-br");
		} else {
			builder.append("es-");
			builder.append(countyCode.toLowerCase());
		}
		builder.append("; " + DESPEGAR_APP + " ");
		builder.append(AndroidUtils.getVersionName());
		builder.append("; " + SCREEN_SIZE + " ");
		builder.append(AndroidUtils.getDeviceType());
		builder.append("; " + installationSource);
		
		// A failure while reading the tracker id is logged and the user agent is still returned,
		// just without that part.
		try {
			String upaTrackerId = UpaContext.get().getUpaTrackerId();
			if (upaTrackerId != null) {
				builder.append("; " + upaTrackerId);
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
		
		builder.append(')');
		return builder.toString();
		
	}
	
}
