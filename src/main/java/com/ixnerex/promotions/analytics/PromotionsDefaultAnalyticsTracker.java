package com.ixnerex.promotions.analytics;

/**
 * No-op implementations for the methods of the {@link PromotionsAnalyticsTracker}.
 */
public abstract class PromotionsDefaultAnalyticsTracker implements PromotionsAnalyticsTracker {

    /**
     * Empty bodies let a concrete tracker override only the events it reports, and ignore the
     * rest.
     */
    @Override
    public void trackLandingPromotionShow(String landingPromotionId) {}

    @Override
    public void trackPromotionsHotels() {}

    @Override
    public void trackPromotionsFlights() {}

}
