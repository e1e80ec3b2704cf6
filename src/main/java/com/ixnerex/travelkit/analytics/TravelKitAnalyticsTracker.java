/*
 * Travelkit analytics events: a flight status search and a currency being added.
 */
package com.ixnerex.travelkit.analytics;

import com.jdroid.java.analytics.BaseAnalyticsTracker;

import java.util.Date;

public interface TravelKitAnalyticsTracker extends BaseAnalyticsTracker {

	public void trackFlightStatus(Boolean keepTracking, String airlineCode, Date departureDate);

    public void trackAddCurrency(String currency);

}
