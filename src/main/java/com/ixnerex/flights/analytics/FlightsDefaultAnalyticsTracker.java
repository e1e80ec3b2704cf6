/*
 * Gives every flight tracking event an empty body, so a concrete tracker overrides only the events
 * it reports and silently ignores the rest. The class is abstract even though it declares no
 * abstract methods, so it cannot be created directly and serves only as a base.
 */
package com.ixnerex.flights.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;

public abstract class FlightsDefaultAnalyticsTracker implements FlightsAnalyticsTracker {
	
	/**
	 * Every event method below does nothing; a subclass that skips an override drops that event
	 * without any error.
	 */
	@Override
	public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
	}
	
	@Override
	public void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Integer flightCount, Integer pageNumber,
			SearchType searchType, ICurrency searchCurrency) {
	}
	
	@Override
	public void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase) {
	}
	
	@Override
	public void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, NormalizedPayment normalizedPayment,
			PriceInfo priceInfo) {
	}
	
	@Override
	public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, String idCro, Integer outboundChoice, Integer inboundChoice, IDiscount discount,
			NormalizedPayment selectedPayment, PriceInfo priceInfo) {
	}
	
	@Override
	public void trackFlightClusterSelectedToPurchase(Integer clusterId) {
	}
	
	@Override
	public void trackFlightRouteSelected() {
	}
	
	@Override
	public void trackPressBuy(FlightSearchBase flightSearchBase) {
	}
	
	@Override
	public void trackCurrencyChange() {
	}
	
	/**
	 * Returns null rather than true or false; FlightsAdjustTracker replaces this with its helper's
	 * answer.
	 */
	@Override
	public Boolean isEnabled() {
		return null;
	}
	
}
