package com.ixnerex.promotions.analytics;

import com.jdroid.java.analytics.BaseAnalyticsTracker;

/**
 * Interface that defines the methods to track events for the current application.
 */
public interface PromotionsAnalyticsTracker extends BaseAnalyticsTracker {

    /**
     * The id is sent with the event, so implementations should accept whatever id the landing
     * screen passes.
     */
    public void trackLandingPromotionShow(String landingPromotionId);

    public void trackPromotionsHotels();

    public void trackPromotionsFlights();
}
