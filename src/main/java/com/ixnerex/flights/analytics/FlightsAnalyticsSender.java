/*
 * Fans each flight analytics event out to the trackers given to the constructor, so callers hold
 * one FlightsAnalyticsTracker instead of many. Each method wraps its arguments in an anonymous
 * TrackerRunnable and passes it to ExecutorUtils.execute rather than calling any tracker itself.
 * The runnable's track(tracker) override forwards the same arguments, unchanged, to one tracker.
 * The parameters are final because the anonymous classes capture them, and since the objects are
 * captured by reference, a caller that changes one of them after the call may affect what the
 * trackers later see.
 */
package com.ixnerex.flights.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.jdroid.java.concurrent.ExecutorUtils;

public class FlightsAnalyticsSender extends BaseAnalyticsSender<FlightsAnalyticsTracker> implements FlightsAnalyticsTracker {
	
	/**
	 * The sender is itself a FlightsAnalyticsTracker, so the varargs list can hold any mix of
	 * concrete trackers; the superclass keeps that list.
	 */
	public FlightsAnalyticsSender(FlightsAnalyticsTracker... trackers) {
		super(trackers);
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightResults(CurrentConfiguration, FlightSearchBase, Integer, Integer,
	 * SearchType, ICurrency)
	 */
	@Override
	public void trackFlightResults(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearchBase, final Integer flightCount,
			final Integer pageNumber, final SearchType searchType, final ICurrency searchCurrency) {
		// Only the task is built here; when it runs and which trackers it reaches depend on
		// ExecutorUtils and the base class's TrackerRunnable.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightResults(currentConfiguration, flightSearchBase, flightCount, pageNumber, searchType, searchCurrency);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightDetails(CurrentConfiguration, FlightSearchBase,
	 * BaseFlightAvailability)
	 */
	@Override
	public void trackFlightDetails(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearchBase,
			final BaseFlightAvailability flightAvailabilityBase) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightDetails(currentConfiguration, flightSearchBase, flightAvailabilityBase);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightCheckout(CurrentConfiguration, FlightSearchBase,
	 * BaseFlightAvailability, Integer, Integer, NormalizedPayment, PriceInfo)
	 */
	@Override
	public void trackFlightCheckout(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearchBase,
			final BaseFlightAvailability flightAvailabilityBase, final Integer outboundChoice, final Integer inboundChoice,
			final NormalizedPayment normalizedPayment, final PriceInfo priceInfo) {
		// Outbound and inbound choices are passed as given, including null, because each tracker
		// decides how to read them.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightCheckout(currentConfiguration, flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice,
						normalizedPayment, priceInfo);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightThanks(CurrentConfiguration, FlightSearchBase,
	 * BaseFlightAvailability, String, Integer, Integer, IDiscount, NormalizedPayment, PriceInfo)
	 */
	@Override
	public void trackFlightThanks(final CurrentConfiguration currentConfiguration, final FlightSearchBase flightSearchBase,
			final BaseFlightAvailability flightAvailabilityBase, final String idCro, final Integer outboundChoice, final Integer inboundChoice,
			final IDiscount discount, final NormalizedPayment selectedPayment, final PriceInfo priceInfo) {
		// The parameter named selectedPayment here is forwarded in the interface's
		// normalizedPayment position, so argument order must match the interface.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightThanks(currentConfiguration, flightSearchBase, flightAvailabilityBase, idCro, outboundChoice, inboundChoice,
						discount, selectedPayment, priceInfo);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightClusterSelectedToPurchase(Integer)
	 */
	@Override
	public void trackFlightClusterSelectedToPurchase(final Integer clusterId) {
		// Same wrapping pattern as the other methods; a new event added to the interface needs a
		// matching method here, or the sender will not compile.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightClusterSelectedToPurchase(clusterId);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightRouteSelected()
	 */
	@Override
	public void trackFlightRouteSelected() {
		// No arguments are captured, so the runnable only relays the event name.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightRouteSelected();
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackPressBuy(FlightSearchBase)
	 */
	@Override
	public void trackPressBuy(final FlightSearchBase flightSearchBase) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackPressBuy(flightSearchBase);
			}
		});
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsAnalyticsTracker#trackFlightsHome(CurrentConfiguration)
	 */
	@Override
	public void trackFlightsHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackFlightsHome(currentConfiguration);
			}
		});
	}
	
	@Override
	public void trackCurrencyChange() {
		// Like every method above, this returns right after scheduling, so a failure inside a
		// tracker does not reach the caller here.
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(FlightsAnalyticsTracker tracker) {
				tracker.trackCurrencyChange();
			}
		});
		
	}
}
