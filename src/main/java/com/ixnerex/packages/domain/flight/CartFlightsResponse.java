/*
 * Response for a cart's flight list. The flights go into the inherited BaseMultipleResponse items,
 * alongside the destination city, the cart and the currently selected flight, which are plain
 * fields filled by setters or from JSON.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartFlightsResponse extends BaseMultipleResponse<Flight> {

	@JsonProperty("destination_city")
	private CityMapi destinationCity;
	private Cart cart;

	@JsonProperty("selected_flight")
	private FlightSelection flightSelection;

	public CityMapi getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	/**
	 * Stores the list as the base class items, not in a field of this class.
	 */
	public void setFlights(List<Flight> flights) {
		setItems(flights);
	}

	public FlightSelection getFlightSelection() {
		return flightSelection;
	}

	public void setFlightSelection(FlightSelection flightSelection) {
		this.flightSelection = flightSelection;
	}
}
