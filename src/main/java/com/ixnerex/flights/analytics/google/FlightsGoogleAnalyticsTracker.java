/*
 * Reports flight funnel steps to a Google Analytics helper as events: search results, details,
 * checkout, purchase press, the thanks step, cluster and route selection, and currency changes.
 * Steps tied to a search first build a fresh map of three custom dimensions through
 * addDefaultFlightParameters and send it with the event; the other steps send an event with no
 * dimensions. The thanks step also sends a transaction with the booking total, using the same
 * dimensions map, before its checkout event. Whether the tracker is enabled is decided by the
 * helper.
 */
package com.ixnerex.flights.analytics.google;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Maps;

import java.util.Map;

public class FlightsGoogleAnalyticsTracker extends FlightsDefaultAnalyticsTracker {
	
	private AppModuleAnalyticsHelper helper;
	
	public FlightsGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		return this.helper.isEnabled();
	}
	
	@Override
	public void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, Integer flightCount, Integer pageNumber, SearchType searchType, ICurrency currency) {
		
		// A new map is made on each call, so dimensions from one event never carry over into the
		// next.
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultFlightParameters(customDimensions, flightSearch);
		
		sendEvent("search", "search", customDimensions);
	}
	
	@Override
	public void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability selectedFlightAvailability) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultFlightParameters(customDimensions, flightSearch);
		
		sendEvent("showDetail", "showDetail", customDimensions);
	}
	
	@Override
	public void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability selectedFlightAvailability, Integer outboundChoice, Integer inboundChoice, NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultFlightParameters(customDimensions, flightSearch);
		
		sendEvent("showCheckout", "showCheckout", customDimensions);
	}
	
	@Override
	public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability selectedFlightAvailability, String orderId, Integer outboundChoice, Integer inboundChoice, IDiscount selectedDiscount, NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		
		// The calculator reads the selected availability's currency, so selectedFlightAvailability
		// must not be null here; the discount is set before the total is read below.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, selectedFlightAvailability.getCurrency());
		priceCalculator.setDiscount(selectedDiscount);
		
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultFlightParameters(customDimensions, flightSearch);
		
		// The transaction is sent before the checkout event and both reuse the same dimensions
		// map; the amount is the calculator's getTotalPriceUSD result.
		sendTransaction(orderId, FlightsAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
		
		sendEvent("checkout", "checkout", customDimensions);
	}
	
	@Override
	public void trackFlightClusterSelectedToPurchase(Integer numberOfFlightSelected) {
		// The label is the selected count as text, so 3 becomes "3"; a null count throws a
		// NullPointerException.
		sendEvent("clusterSelectedToPurchase", numberOfFlightSelected.toString());
	}
	
	@Override
	public void trackFlightRouteSelected() {
		sendEvent("flightRouteSelected", "flightRouteSelected");
	}
	
	/**
	 * Keys are the enum constant names of the core custom dimensions. Origin and destination are
	 * the search's raw ids, and anticipation is whatever the helper derives from the departure
	 * date. Entries already under these keys are overwritten.
	 */
	private void addDefaultFlightParameters(Map<java.lang.String, java.lang.String> customDimensions, FlightSearchBase flightSearch) {
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), helper.getAnticipation(flightSearch.getDepartureDate()));
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), flightSearch.getFromId());
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), flightSearch.getDestinationId());
	}
	
	private void sendTransaction(String orderId, AppModule appModule, Double amount, Map<java.lang.String, java.lang.String> customDimensions) {
		this.helper.sendTransaction(orderId, appModule, amount, customDimensions);
	}
	
	@Override
	public void trackPressBuy(FlightSearchBase flightSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultFlightParameters(customDimensions, flightSearch);
		
		sendEvent("pressBuy", "pressBuy", customDimensions);
	}
	
	@Override
	public void trackCurrencyChange() {
		sendEvent("currencyChange", "currencyChange");
	}
	
	private void sendEvent(String action, String label) {
		// Events without dimensions pass null for both the value and the dimensions map.
		this.helper.sendEvent(action, label, null, null);
	}
	
	/**
	 * Works like the two-argument form but forwards the dimensions; the value argument stays null
	 * for every event sent from this class.
	 */
	private void sendEvent(String action, String label, Map<java.lang.String, java.lang.String> customDimensions) {
		this.helper.sendEvent(action, label, null, customDimensions);
	}
	
	
}
