package com.ixnerex.flights.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

/**
 * Contract for the flight funnel events: home, results, details, checkout, thanks, plus a few user
 * actions. Implementations are called through FlightsAnalyticsSender on an executor thread, not on
 * the caller's thread.
 */
public interface FlightsAnalyticsTracker extends BaseAnalyticsTracker {
	
	/**
	 * Tracks a flight search results event.
	 * 
	 * @param currentConfiguration the CurrentConfiguration for this Event
	 * @param flightSearchBase the flightSearchBase for this Event
	 * @param flightCount amount of flights
	 * @param pageNumber the page the person is on on the flight results screen
	 * @param searchType Type of search making the event
	 * @param searchCurrency used to search.
	 */
	void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Integer flightCount, Integer pageNumber,
			SearchType searchType, ICurrency searchCurrency);
	
	/**
	 * Tracks a flight details event.
	 * 
	 * @param currentConfiguration the CurrentConfiguration for this Event
	 * @param flightSearchBase the flightSearchBase for this Event
	 * @param flightAvailabilityBase the flightAvailabilityBase for this Event
	 */
	void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, BaseFlightAvailability flightAvailabilityBase);
	
	/**
	 * Tracks a checkout event.
	 * 
	 * @param currentConfiguration the CurrentConfiguration for this Event
	 * @param flightSearchBase the flightSearchBase for this Event
	 * @param flightAvailabilityBase the flightAvailabilityBase for this Event
	 * @param outboundChoice
	 * @param inboundChoice
	 * @param priceInfo the PriceInfo for this Event
	 * @param normalizedPayment the normalizedPayment for this Event
	 */
	void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, NormalizedPayment normalizedPayment,
			PriceInfo priceInfo);
	
	/**
	 * Tracks a thanks event.
	 * 
	 * @param currentConfiguration the CurrentConfiguration for this Event
	 * @param flightSearchBase the flightSearchBase for this Event
	 * @param flightAvailabilityBase the flightAvailabilityBase for this Event
	 * @param idCro
	 * @param outboundChoice
	 * @param inboundChoice
	 * @param discount
	 * @param normalizedPayment the normalizedPayment for this Event
	 * @param priceInfo the PriceInfo for this Event
	 */
	void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, String idCro, Integer outboundChoice, Integer inboundChoice, IDiscount discount,
			NormalizedPayment normalizedPayment, PriceInfo priceInfo);
	
	/**
	 * Records that a cluster was chosen for purchase; the id is a boxed Integer and may be null.
	 */
	void trackFlightClusterSelectedToPurchase(final Integer clusterId);
	
	/**
	 * Takes no arguments, so an implementation can only count the event and cannot tell which
	 * route was selected.
	 */
	void trackFlightRouteSelected();
	
	/**
	 * Receives only the search, without availability or price data.
	 */
	void trackPressBuy(final FlightSearchBase flightSearchBase);
	
	/**
	 * @param currentConfiguration the current configuration.
	 */
	void trackFlightsHome(CurrentConfiguration currentConfiguration);
	
	/**
	 * track currency change
	 */
	void trackCurrencyChange();
}
