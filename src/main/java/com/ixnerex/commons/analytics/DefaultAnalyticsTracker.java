/*
 * Base tracker giving an empty implementation of every method declared directly in
 * AnalyticsTracker, so a subclass overrides only the events it cares about. isEnabled, which comes
 * from BaseAnalyticsTracker, is left unimplemented, which is why the class is abstract. Any event
 * a subclass does not override is silently dropped.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ixnerex.commons.parser.json.JsonObjectWrapper;

import java.util.List;

public abstract class DefaultAnalyticsTracker implements AnalyticsTracker {

	@Override
	public void onApplicationCreate(Context appContext) {
		// Do nothing
	}

	@Override
	public void onApplicationCreateOnUiThread(Context appContext) {
		// Do nothing
	}

	/**
	 * Unless overridden, no exception reporting service is initialised and the metadata is
	 * ignored.
	 */
	@Override
	public void onInitExceptionHandler(JsonObjectWrapper jsonMetadata) {
		// Do nothing
	}

	@Override
	public void trackAppLaunch(Uri appStartedUri) {
		// Do nothing
	}

	/**
	 * The loading source and its data are discarded here.
	 */
	@Override
	public void onActivityStart(Activity activity, AppLoadingSource appLoadingSource, Object appLoadingSourceData) {
		// Do nothing
	}

	@Override
	public void onActivityCreate(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityResume(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityPause(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityStop(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityLowMemory(Activity activity) {
		// Do nothing
	}

	@Override
	public void onFragmentStart(String screenViewName) {
		// Do nothing
	}

	/**
	 * A subclass that relies on this default drops fatal exceptions without any report.
	 */
	@Override
	public void trackFatalException(Throwable throwable, List<String> extraInfo) {
		// Do nothing
	}

	/**
	 * Handled exceptions are likewise discarded; CrittercismTracker overrides this one.
	 */
	@Override
	public void trackHandledException(Throwable throwable, List<String> extraInfo) {
		// Do nothing
	}

	@Override
	public void trackNotificationDisplayed(String notificationName) {
		// Do nothing
	}

	@Override
	public void trackNotificationOpened(String screenViewName, String predefinedParams) {
		// Do nothing
	}

	/**
	 * Timing values are ignored unless a subclass overrides this.
	 */
	@Override
	public void trackTiming(String label, String variable, String timerName, long elapsedTime) {
		// Do nothing
	}

}
