/*
 * Gives each of the six CoreAnalyticsTracker events an empty body. Concrete trackers, such as the
 * Google one, extend this class and override only the events they report; any event they leave
 * alone does nothing.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;
import com.jdroid.android.application.AppModule;

public abstract class CoreDefaultAnalyticsTracker extends DefaultAnalyticsTracker implements CoreAnalyticsTracker {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerOpen(String bannerId) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackCrossSelling(AppModule boughtAppModule, String crossSoldProduct) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackShowHidePassword(Boolean showPassword) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackGooglePlusOne(Boolean plusOne) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerDisplay(String bannerId) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackSkypeStart(String username) {
	}
}
