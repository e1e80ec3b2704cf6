/*
 * Forwards each promotions tracking call to the registered PromotionsAnalyticsTracker instances.
 * Each method wraps the matching tracker call in a TrackerRunnable and hands it to
 * ExecutorUtils.execute instead of calling it directly.
 */
package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.java.concurrent.ExecutorUtils;

/**
 * Provide the interface for the analytics sender classes.
 */
public class PromotionsAnalyticsSender extends BaseAnalyticsSender<PromotionsAnalyticsTracker> implements PromotionsAnalyticsTracker {

    public PromotionsAnalyticsSender(PromotionsAnalyticsTracker... analyticsTrackers) {
        super(analyticsTrackers);
    }

    @Override
    public void trackLandingPromotionShow(final String landingPromotionId) {
        // landingPromotionId is final so the anonymous runnable can capture it, and it is
        // forwarded unchanged, null included.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackLandingPromotionShow(landingPromotionId);
            }
        });
    }

    @Override
    public void trackPromotionsHotels() {
        // The hotels and flights events carry no data, so each tracker only learns that the event
        // happened.
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackPromotionsHotels();
            }
        });
    }

    @Override
    public void trackPromotionsFlights() {
        ExecutorUtils.execute(new TrackerRunnable() {

            @Override
            protected void track(PromotionsAnalyticsTracker tracker) {
                tracker.trackPromotionsFlights();
            }
        });
    }
}
