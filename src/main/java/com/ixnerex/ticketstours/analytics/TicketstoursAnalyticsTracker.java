/*
 * Declares the ticketstours analytics events, one method per screen or user action. Some events
 * carry the configuration, the search, or the booked service with its price calculator. The sender
 * implements it to dispatch events to trackers, and the default class implements it with empty
 * bodies.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public interface TicketstoursAnalyticsTracker extends BaseAnalyticsTracker {
	
	public void trackDestinationServicesHome(CurrentConfiguration currentConfiguration);
	
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch);
	
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch);
	
	public void trackDestinationServicesDescriptionExpanded();
	
	public void trackDestinationServicesModalityConditionsOpened();
	
	public void trackDestinationServicesTravelDateInfo();

	public void trackDestinationServicesCheckoutDetailsOpen();
	
	public void trackDestinationServicesCancelationPoliciesOpen();

    public void trackDestinationServicesBuyConditionsOpen();
	
	public void trackPressBuy(DestinationServiceSearch destinationServiceSearch);
	
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch);
	
	/**
	 * Carries the most context of any event: idCro, the search, the booked service and the price
	 * calculator for the finished purchase.
	 */
	public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, 
			   								   DestinationService destinationService, DestinationServiceBookingPriceCalculator priceCalculator);

}
