/*
 * Tracker fan-out that implements AnalyticsTracker by wrapping each call in a TrackerRunnable from
 * BaseAnalyticsSender. Most calls hand the runnable to ExecutorUtils.execute, so they return at
 * once and the trackers are called later on another thread, in list order. The start calls and
 * fatal exceptions call run() directly instead. The anonymous runnables capture the arguments as
 * final parameters, so a list the caller changes afterwards may change what a background tracker
 * sees.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.List;

/**
 * Sends the application's tracking calls to all its trackers. The calls run in the background,
 * except the ones that must finish before the caller goes on: the UI thread application start, the
 * exception handler start and fatal exceptions.
 */
public class AnalyticsSender<T extends AnalyticsTracker> extends BaseAnalyticsSender<T> implements AnalyticsTracker {

	@SafeVarargs
	public AnalyticsSender(T... trackers) {
		super(trackers);
	}

	/**
	 * The list is filtered by BaseAnalyticsSender, so only trackers enabled now are kept.
	 */
	public AnalyticsSender(List<T> trackers) {
		super(trackers);
	}

	@Override
	public void onApplicationCreate(final Context appContext) {
		// Queued with ExecutorUtils, so this returns before any tracker has seen the context.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onApplicationCreate(appContext);
			}
		});
	}

	@Override
	public void onApplicationCreateOnUiThread(final Context appContext) {
		// Calls run() on the calling thread, so every tracker has finished before this returns.
		new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onApplicationCreateOnUiThread(appContext);
			}
		}.run();
	}

	@Override
	public void onInitExceptionHandler(final JsonObjectWrapper jsonMetadata) {
		// Also run directly, so trackers hold the metadata before this returns.
		new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onInitExceptionHandler(jsonMetadata);
			}
		}.run();
	}

	@Override
	public void trackAppLaunch(final Uri appStartedUri) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackAppLaunch(appStartedUri);
			}
		});
	}

	@Override
	public void onActivityStart(final Activity activity, final AppLoadingSource appLoadingSource, final Object appLoadingSourceData) {
		// The activity and the loading source data are handed to the background task by reference.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityStart(activity, appLoadingSource, appLoadingSourceData);
			}
		});
	}

	@Override
	public void onActivityCreate(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityCreate(activity);
			}
		});
	}

	@Override
	public void onActivityResume(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityResume(activity);
			}
		});
	}

	@Override
	public void onActivityPause(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityPause(activity);
			}
		});
	}

	@Override
	public void onActivityStop(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityStop(activity);
			}
		});
	}

	@Override
	public void onActivityDestroy(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityDestroy(activity);
			}
		});
	}

	@Override
	public void onActivityLowMemory(final Activity activity) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onActivityLowMemory(activity);
			}
		});
	}

	@Override
	public void onFragmentStart(final String screenViewName) {
		// Screen views from fragments are queued like the activity events.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.onFragmentStart(screenViewName);
			}
		});
	}

	/**
	 * Runs on the calling thread: the application is about to end.
	 */
	@Override
	public void trackFatalException(final Throwable throwable, final List<String> extraInfo) {
		new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackFatalException(throwable, extraInfo);
			}
		}.run();
	}

	@Override
	public void trackHandledException(final Throwable throwable, final List<String> extraInfo) {
		// Unlike fatal exceptions, handled ones are queued, since the application keeps running.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackHandledException(throwable, extraInfo);
			}
		});
	}

	@Override
	public void trackNotificationDisplayed(final String notificationName) {
		// Notification calls follow the same pattern: they are queued, each tracker is called in
		// turn and errors are logged.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackNotificationDisplayed(notificationName);
			}
		});
	}

	@Override
	public void trackNotificationOpened(final String screenViewName, final String predefinedParams) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackNotificationOpened(screenViewName, predefinedParams);
			}
		});
	}

	@Override
	public void trackTiming(final String label, final String variable, final String timerName, final long elapsedTime) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(T tracker) {
				tracker.trackTiming(label, variable, timerName, elapsedTime);
			}
		});
	}
}
