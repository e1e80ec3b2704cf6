/*
 * Reports travelkit events through AppModuleAnalyticsHelper, which also decides whether this
 * tracker is enabled.
 */
package com.ixnerex.travelkit.analytics.google;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.travelkit.analytics.TravelKitDefaultAnalyticsTracker;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class TravelKitGoogleAnalyticsTracker extends TravelKitDefaultAnalyticsTracker {

	private AppModuleAnalyticsHelper helper;

    public TravelKitGoogleAnalyticsTracker(AppModuleAnalyticsHelper analyticsHelper) {
        this.helper = analyticsHelper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }
	
	@Override
	public void trackFlightStatus(Boolean keepTracking, String airlineCode, Date departureDate) {
		// Only a day label is sent; keepTracking and airlineCode are dropped. Matching uses
		// equals, so a date equal to DateUtils.tomorrow() gives "tomorrow", one equal to
		// yesterday() gives "yesterday", and any other date gives "today".
		helper.sendEvent("searchFlightStatus",
                DateUtils.tomorrow().equals(departureDate) ? "tomorrow" : DateUtils.yesterday().equals(departureDate) ? "yesterday" : "today");
	}


    @Override
    public void trackAddCurrency(String currency) {
        // The currency is sent as the event's second value.
        helper.sendEvent("addCurrency", currency);
    }

    
}
