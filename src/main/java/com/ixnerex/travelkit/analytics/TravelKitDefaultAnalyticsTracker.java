/*
 * No-op tracker base, so subclasses override only the events they report and ignore the rest.
 */
package com.ixnerex.travelkit.analytics;

import java.util.Date;

public abstract class TravelKitDefaultAnalyticsTracker implements TravelKitAnalyticsTracker {

	@Override
	public void trackFlightStatus(Boolean keepTracking, String airlineCode, Date departureDate) {}


    @Override
    public void trackAddCurrency(String currency) {}

    
}
