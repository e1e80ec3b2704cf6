package com.ixnerex.promotions.analytics;

import com.jdroid.java.analytics.BaseAnalyticsTracker;

/**
 * Interface that defines the methods to track events for the current application.
 */
public interface LandingSalesCampaignAnalyticsTracker extends BaseAnalyticsTracker {

}
