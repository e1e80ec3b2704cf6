/*
 * Gives every tracker event an empty body, so a concrete tracker extends this class and overrides
 * only the events it reports, and the rest are dropped silently. Because the class is abstract,
 * only its subclasses can be instantiated.
 */
package com.ixnerex.ticketstours.analytics;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

public abstract class TicketstoursDefaultAnalyticsTracker implements TicketstoursAnalyticsTracker {

	/**
	 * A new event added to the interface should also get an empty method here, so existing
	 * subclasses keep compiling without overriding it.
	 */
	@Override
	public void trackDestinationServicesHome(CurrentConfiguration currentConfiguration) {}

	@Override
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch) {}

	@Override
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch) {}

	@Override
	public void trackDestinationServicesDescriptionExpanded() {}

	@Override
	public void trackDestinationServicesModalityConditionsOpened() {}

	@Override
	public void trackDestinationServicesTravelDateInfo() {}

	@Override
	public void trackDestinationServicesCheckoutDetailsOpen() {}

	@Override
	public void trackDestinationServicesCancelationPoliciesOpen() {}
	
	@Override
	public void trackDestinationServicesBuyConditionsOpen() {}

	@Override
	public void trackPressBuy(DestinationServiceSearch destinationServiceSearch) {}

	@Override
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch) {}

	/**
	 * A subclass that does not override this records nothing for completed purchases, and no error
	 * is raised.
	 */
	@Override
	public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService, DestinationServiceBookingPriceCalculator priceCalculator) {}
	
}
