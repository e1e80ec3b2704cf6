/*
 * Forwards flight analytics to a booking-registration helper. The helper decides whether this
 * tracker is enabled. Of the flight events, only the thanks step is handled here, registering the
 * order id as a FLIGHT product. Every other tracking hook keeps the behavior inherited from
 * FlightsDefaultAnalyticsTracker.
 */
package com.ixnerex.flights.analytics.dpns;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;

public class FlightsDpnsTracker extends FlightsDefaultAnalyticsTracker {
	
	private DpnsHelper helper;
	
	public FlightsDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		return this.helper.isEnabled();
	}
	
	@Override
	public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability selectedFlightAvailability, String orderId, Integer outboundChoice, Integer inboundChoice, IDiscount selectedDiscount, NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		// Only the order id and the product type reach the helper.
		this.helper.registerBooking(orderId, ProductType.FLIGHT);
	}
}
