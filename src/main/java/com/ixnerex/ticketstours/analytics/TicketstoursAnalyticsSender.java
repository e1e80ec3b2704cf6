/*
 * Forwards each analytics event to the trackers handed to the constructor, which
 * BaseAnalyticsSender receives. Each method wraps the matching tracker call in a TrackerRunnable
 * and passes it to ExecutorUtils.execute. The tracker call therefore happens when that executor
 * runs it, not necessarily before the method returns. Because the class implements the tracker
 * interface itself, callers report events to one sender just as they would to a single tracker.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.jdroid.java.concurrent.ExecutorUtils;

/**
 * A new event must get a method here, or this concrete class stops compiling against
 * TicketstoursAnalyticsTracker.
 */
public class TicketstoursAnalyticsSender extends BaseAnalyticsSender<TicketstoursAnalyticsTracker> implements TicketstoursAnalyticsTracker {

	/**
	 * The varargs trackers go straight to the base class, which owns them; an empty call gives a
	 * sender with no trackers.
	 */
	public TicketstoursAnalyticsSender(final TicketstoursAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackDestinationServicesHome(final CurrentConfiguration configuration) {
		// The inner TrackerRunnable is qualified with the tracker type, so track receives a
		// TicketstoursAnalyticsTracker and can call the event-specific method.
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesHome(configuration);
			}
		});
	}

	@Override
	public void trackDestinationServicesResults(final DestinationServiceSearch destinationServiceSearch) {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesResults(destinationServiceSearch);
			}
		});
	}
	
	@Override
	public void trackDestinationServicesDetails(final DestinationServiceSearch destinationServiceSearch) {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesDetails(destinationServiceSearch);
			}
		});
	}
	
	@Override
	public void trackDestinationServicesDescriptionExpanded() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesDescriptionExpanded();
			}
		});
	}
	
	@Override
	public void trackDestinationServicesModalityConditionsOpened() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesModalityConditionsOpened();
			}
		});
	}
	
	@Override
	public void trackDestinationServicesTravelDateInfo() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesTravelDateInfo();
			}
		});
	}
	
	@Override
	public void trackDestinationServicesCheckoutDetailsOpen() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesCheckoutDetailsOpen();
			}
		});
	}
	
	@Override
	public void trackDestinationServicesCancelationPoliciesOpen() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesCancelationPoliciesOpen();
			}
		});
	}
	
	@Override
	public void trackDestinationServicesBuyConditionsOpen() {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesBuyConditionsOpen();
			}
		});
	}
	
	@Override
	public void trackPressBuy(final DestinationServiceSearch destinationServiceSearch) {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackPressBuy(destinationServiceSearch);
			}
		});
	}
	
	@Override
	public void trackDestinationServicesCheckout(final DestinationServiceSearch destinationServiceSearch) {
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesCheckout(destinationServiceSearch);
			}
		});
	}
	
	@Override
	public void trackDestinationServicesThanks(final String idCro, final DestinationServiceSearch destinationServiceSearch, 
											   final DestinationService destinationService, final DestinationServiceBookingPriceCalculator priceCalculator) {
		// All four values are captured and handed to each tracker unchanged, idCro included.
		ExecutorUtils.execute(new BaseAnalyticsSender<TicketstoursAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(TicketstoursAnalyticsTracker tracker) {
				tracker.trackDestinationServicesThanks(idCro, destinationServiceSearch, destinationService, priceCalculator);
			}
		});
	}

}
