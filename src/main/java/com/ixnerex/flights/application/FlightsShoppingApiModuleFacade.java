/*
 * Shopping API hook for the flights module that supplies a cross-selling component for the flight
 * product type, built anew on each call.
 */
package com.ixnerex.flights.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.crossselling.FlightCrossSellingPlugableComponent;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

public class FlightsShoppingApiModuleFacade extends ShoppingApiModuleFacade {

	@Override
	public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
		return new FlightCrossSellingPlugableComponent(ProductType.FLIGHT);
	}

}
