/*
 * Bridges the app's analytics tracker callbacks to Crittercism. Enablement, exception handler
 * setup and handled exceptions are delegated to the shared CrittercismTracker, while app launch
 * and country changes call the Crittercism SDK directly. The launch URI is not used; only the load
 * event is sent.
 */
package com.ixnerex.exception;

import android.net.Uri;

import com.crittercism.app.Crittercism;
import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.commons.analytics.CrittercismTracker;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.core.domain.configuration.CountryType;

import java.util.List;

public class AppCrittercismTracker extends AppDefaultAnalyticsTracker {

	private static final String COUNTRY = "country";

	@Override
	public Boolean isEnabled() {
		return CrittercismTracker.get().isEnabled();
	}

	@Override
	public void trackAppLaunch(Uri appStartedUri) {
		Crittercism.sendAppLoadData();
	}

	@Override
	public void onInitExceptionHandler(JsonObjectWrapper metadata) {
		CrittercismTracker.get().onInitExceptionHandler(metadata);
	}

	@Override
	public void trackHandledException(Throwable exception, List<String> tags) {
		CrittercismTracker.get().trackHandledException(exception, tags);
	}

	@Override
	public void trackCountryChanged(CountryType countryType) {
		JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper();
		// Each change sends a new metadata object holding just the country's tracking name under
		// the country key.
		jsonObjectWrapper.put(COUNTRY, countryType.getTrackingName());
		Crittercism.setMetadata(jsonObjectWrapper.getJsonObject());
	}
}
