/*
 * Sends app-specific analytics events out to a set of AppAnalyticsTracker instances, and is itself
 * a tracker, so callers hold a single object. The launch event goes to the superclass. Every other
 * method builds an anonymous TrackerRunnable whose track method repeats the same call on one
 * tracker. It hands that runnable to ExecutorUtils.execute instead of calling the trackers
 * directly. The runnable captures the event arguments, which is why every parameter is final.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.core.analytics.upa.UpaUtils;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.concurrent.ExecutorUtils;

public class AppAnalyticsSender extends AnalyticsSender<AppAnalyticsTracker> implements AppAnalyticsTracker {

	public AppAnalyticsSender(AppAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackAppLaunch(final Uri uri) {
		// The open-app id is renewed on the caller's thread before the superclass dispatches the
		// launch, so any tracker handling this launch runs after the renewal.
		UpaUtils.refreshNewOpenAppId();
		super.trackAppLaunch(uri);
	}

	@Override
	public void trackCountryChanged(final CountryType countryType) {
		// The runnable is handed off and this method returns without waiting, so trackers receive
		// the country type later, when the executor runs it. Every method below repeats this
		// pattern.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackCountryChanged(countryType);
			}
		});
	}

	@Override
	public void trackRateMe(final RateMeAnswer answer) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackRateMe(answer);
			}
		});
	}

	@Override
	public void trackUriOpen(final Uri uri, final String uriType, final String screenName) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackUriOpen(uri, uriType, screenName);
			}
		});
	}

	@Override
	public void trackCountryPicked(final String countryName) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackCountryPicked(countryName);
			}
		});
	}

	@Override
	public void trackHomeScreen(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackHomeScreen(currentConfiguration);
			}
		});
	}

	@Override
	public void trackTutorialDisplay(final String screenId) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackTutorialDisplay(screenId);
			}
		});
	}

	@Override
	public void trackTutorialExit(final String screenId) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackTutorialExit(screenId);
			}
		});
	}

	@Override
	public void trackTutorialLogin(final String screenId) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackTutorialLogin(screenId);
			}
		});
	}

	@Override
	public void trackForcedUpdateShow(final AppStatus.UpdateType updateType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackForcedUpdateShow(updateType);
			}
		});
	}

	@Override
	public void trackForcedUpdateCancelAction(final AppStatus.UpdateType updateType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackForcedUpdateCancelAction(updateType);
			}
		});
	}

	@Override
	public void trackForcedUpdateDownloadAction(final AppStatus.UpdateType updateType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackForcedUpdateDownloadAction(updateType);
			}
		});
	}

	@Override
	public void trackForcedUpdateRememberLaterAction(final AppStatus.UpdateType updateType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AppAnalyticsTracker tracker) {
				tracker.trackForcedUpdateRememberLaterAction(updateType);
			}
		});
	}

}
