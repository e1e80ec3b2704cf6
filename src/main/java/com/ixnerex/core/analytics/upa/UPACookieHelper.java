/*
 * Keeps a cookie value across HTTP calls in a custom header. refreshCookieIfApplyFrom stores the
 * header from a response in shared preferences, and addCookieIfApplyTo copies the stored value
 * onto later requests. No header is added while nothing has been stored.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;

public class UPACookieHelper {

	private static final String UPA_COOKIE_HEADER = "X-UPACOOKIE";

	public static void addCookieIfApplyTo(HttpService service) {
		String upaCookieHeader = SharedPreferencesUtils.loadPreference(UPA_COOKIE_HEADER);
		if (upaCookieHeader != null) {
			service.addHeader(UPA_COOKIE_HEADER, upaCookieHeader);
		}
	}

	public static void refreshCookieIfApplyFrom(HttpResponseWrapper wrapper) {
		String upaCookieHeader = wrapper.getHeader(UPA_COOKIE_HEADER);
		if (upaCookieHeader != null) {
			SharedPreferencesUtils.savePreferenceAsync(UPA_COOKIE_HEADER, upaCookieHeader);
		}
	}

	/**
	 * A null value adds no header.
	 */
	public static void addHeaderValueTo(HttpService service, TrackingExtra extra, Object value) {
		if (value != null) {
			service.addHeader(extra.toString(), value.toString());
		}
	}

}
