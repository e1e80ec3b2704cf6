/*
 * Defines the analytics callbacks an implementation receives: application startup,
 * exception-handler setup, app launch, and activity and fragment lifecycle events. It also covers
 * reporting of fatal and handled exceptions, notifications and timings. It extends
 * BaseAnalyticsTracker, which supplies further members such as the enabled check that
 * implementations override.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

import java.util.List;

public interface AnalyticsTracker extends BaseAnalyticsTracker {

	public void onApplicationCreate(Context appContext);

	public void onApplicationCreateOnUiThread(Context appContext);

	public void onInitExceptionHandler(JsonObjectWrapper jsonMetadata);

	/**
	 * The URI may be null, as the annotation states.
	 */
	public void trackAppLaunch(@Nullable Uri appStartedUri);

	/**
	 * The loading source and its accompanying data object are passed through untyped, so
	 * implementations must know what each source carries.
	 */
	public void onActivityStart(Activity activity, AppLoadingSource appLoadingSource, Object appLoadingSourceData);

	public void onActivityCreate(Activity activity);

	public void onActivityResume(Activity activity);

	public void onActivityPause(Activity activity);

	public void onActivityStop(Activity activity);

	public void onActivityDestroy(Activity activity);

	public void onActivityLowMemory(Activity activity);

	public void onFragmentStart(String screenViewName);

	/**
	 * Both exception methods take free-form extra strings that an implementation may attach to the
	 * report.
	 */
	public void trackFatalException(Throwable throwable, List<String> extraInfo);

	public void trackHandledException(Throwable throwable, List<String> extraInfo);

	public void trackNotificationDisplayed(String notificationName);

	public void trackNotificationOpened(String screenViewName, String predefinedParams);

	public void trackTiming(String label, String variable, String timerName, long elapsedTime);
}
