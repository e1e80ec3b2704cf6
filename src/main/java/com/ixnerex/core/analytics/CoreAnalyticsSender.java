/*
 * Forwards each core analytics event to the trackers held by BaseAnalyticsSender, doing the work
 * on a background task instead of the caller's thread. Each override wraps the call in a
 * TrackerRunnable and submits it through ExecutorUtils, so the method returns before any tracker
 * runs. TrackerRunnable, from the base class, decides which trackers receive the call. An event
 * added to CoreAnalyticsTracker needs a matching override here and in CoreDefaultAnalyticsTracker.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.concurrent.ExecutorUtils;

public class CoreAnalyticsSender extends BaseAnalyticsSender<CoreAnalyticsTracker> implements CoreAnalyticsTracker {
	
	public CoreAnalyticsSender(CoreAnalyticsTracker... trackers) {
		super(trackers);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerOpen(final String bannerId) {
		// The parameters are final so the anonymous runnable can capture them. The tracker call
		// runs later on an executor thread, not inside this method.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackThanksBannerOpen(bannerId);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackCrossSelling(final AppModule boughtAppModule, final String crossSoldProduct) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackCrossSelling(boughtAppModule, crossSoldProduct);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackShowHidePassword(final Boolean showPassword) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackShowHidePassword(showPassword);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackGooglePlusOne(final Boolean plusOne) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackGooglePlusOne(plusOne);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerDisplay(final String bannerId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackThanksBannerDisplay(bannerId);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackSkypeStart(final String username) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CoreAnalyticsTracker tracker) {
				tracker.trackSkypeStart(username);
			}
		});
	}
}
