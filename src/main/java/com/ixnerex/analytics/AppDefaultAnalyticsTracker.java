/*
 * Base tracker that gives every app-specific event from AppAnalyticsTracker an empty body. A
 * concrete tracker overrides only the events it reports and inherits no-ops for the rest. It is
 * abstract, so only subclasses are instantiated.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public abstract class AppDefaultAnalyticsTracker extends DefaultAnalyticsTracker implements AppAnalyticsTracker {

	@Override
	public void trackCountryChanged(CountryType countryType) {
	}

	@Override
	public void trackRateMe(RateMeAnswer rateMeAnswer) {
	}

	/**
	 * Handled exceptions are also dropped by default; a subclass that wants them must override
	 * this as well.
	 */
	@Override
	public void trackHandledException(Throwable throwable, List<String> tags) {
	}

	@Override
	public void trackUriOpen(Uri uri, String uriType, String screenName) {
	}

	@Override
	public void trackCountryPicked(String countryName) {
	}

	@Override
	public void trackHomeScreen(CurrentConfiguration currentConfiguration) {
	}

	@Override
	public void trackTutorialDisplay(String screenId) {
	}

	@Override
	public void trackTutorialExit(String screenId) {
	}

	@Override
	public void trackTutorialLogin(String screenId) {
	}

	@Override
	public void trackForcedUpdateShow(AppStatus.UpdateType updateType) {	
	}

	@Override
	public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType) {
	}

	@Override
	public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType) {
	}

	@Override
	public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType) {
	}

}
