/*
 * Sends each checkout analytics event to the trackers given at construction. Instead of calling
 * trackers directly, each method wraps the call in a TrackerRunnable and hands it to
 * ExecutorUtils.execute. The runnable's track method receives a tracker from the base class and
 * repeats the same call with the captured arguments. The parameters are declared final so the
 * anonymous runnables can capture them.
 */
package com.ixnerex.checkout.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.concurrent.ExecutorUtils;

public class CheckoutAnalyticsSender extends BaseAnalyticsSender<CheckoutAnalyticsTracker> implements CheckoutAnalyticsTracker {

	/**
	 * Varargs lets callers pass any number of trackers, including none; the base sender keeps
	 * them.
	 */
	public CheckoutAnalyticsSender(CheckoutAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackCheckoutError(final AppModule appModule, final String errorCode) {
		// The error code is captured and forwarded unchanged, and may be null here.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackCheckoutError(appModule, errorCode);
			}
		});
	}

	@Override
	public void trackSelectCreditCard(final AppModule appModule, final String cardCodeDescription) {
		// The card description is forwarded as given, with no mapping or validation in this class.
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackSelectCreditCard(appModule, cardCodeDescription);
			}
		});
	}

	@Override
	public void trackOpenedPurchaseDetail(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackOpenedPurchaseDetail(appModule);
			}
		});
	}

	
	@Override
	public void trackExperienceSurvey(final AppModule appModule, final Integer score) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackExperienceSurvey(appModule, score);
			}
		});
	}


	@Override
	public void trackShowExperienceSurvey(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackShowExperienceSurvey(appModule);
			}
		});
	}

	@Override
	public void trackSelectPassenger(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackSelectPassenger(appModule);
			}
		});
	}
	
	/**
	 * This event, the edit-on-selection event below and trackSelectPassenger become one Google
	 * action with three different labels.
	 */
	@Override
	public void trackForceEditPassenger(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackForceEditPassenger(appModule);
			}
		});
	}
	
	@Override
	public void trackEditPassengerOnSelection(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackEditPassengerOnSelection(appModule);
			}
		});
	}

}
