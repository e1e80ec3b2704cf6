/*
 * Passes each travelkit analytics event to the trackers given to the constructor, wrapped in the
 * base sender's TrackerRunnable and run through ExecutorUtils, so the calling thread does not wait
 * for tracking.
 */
package com.ixnerex.travelkit.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.Date;

public class TravelKitAnalyticsSender extends BaseAnalyticsSender<TravelKitAnalyticsTracker> implements TravelKitAnalyticsTracker {

	public TravelKitAnalyticsSender(TravelKitAnalyticsTracker... analyticsTrackers) {
		super(analyticsTrackers);
	}

	


	@Override
	public void trackFlightStatus(final Boolean keepTracking, final String airlineCode, final Date flightDate) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(TravelKitAnalyticsTracker analyticsTracker) {
				analyticsTracker.trackFlightStatus(keepTracking, airlineCode, flightDate);
			}
		});		
	}

    @Override
    public void trackAddCurrency(final String currency) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(TravelKitAnalyticsTracker analyticsTracker) {
                analyticsTracker.trackAddCurrency(currency);
            }
        });	
    }


}
