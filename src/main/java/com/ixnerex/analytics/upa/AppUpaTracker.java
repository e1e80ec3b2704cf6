/*
 * Analytics tracker that hands app launches to AppUpaHelper and stores any tracking URL found in
 * opened URIs in UpaContext. Whether it runs follows the helper's enabled flag.
 */
package com.ixnerex.analytics.upa;

import android.net.Uri;

import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.core.analytics.upa.UpaContext;

public class AppUpaTracker extends AppDefaultAnalyticsTracker {

	private static final String PRODUCT_DESTINATION_SERVICES = "activities";
	private static final String PRODUCT_FLIGHTS = "flights";
	private static final String TRACKEAME_URL = "trackeameUrl";
	
	private AppUpaHelper helper;

	public AppUpaTracker(AppUpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackAppLaunch(Uri uri) {
		// A launch without a URI still reaches the helper, with a null URI string.
		helper.trackAppOpen(uri != null ? uri.toString() : null);
	}

	@Override
	public void trackUriOpen(Uri uri, String uriType, String screenName) {
		// Only URIs that carry the trackeameUrl query parameter touch UpaContext.
		String trackeameUrl = uri.getQueryParameter(TRACKEAME_URL);
		if (trackeameUrl != null) {
			UpaContext.get().saveUpaUrl(trackeameUrl);
		}
	}
}
