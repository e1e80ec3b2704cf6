/*
 * Response for hotel availability within a cart. It holds the cart, a flight, an optional warning
 * and a cache key on top of the item list kept by BaseMultipleResponse. Hotels have no field of
 * their own: setHotels forwards the list to setItems, so a hotels property fills the base list.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.domain.flight.FlightAvailability;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartHotelAvailabilityResponse extends BaseMultipleResponse<HotelAvailability> {

	private Cart cart;
	private FlightAvailability flight;
	@JsonProperty("warning_message")
	private WarningMessage warningMessage;
	@JsonProperty("cache_key")
	private String cacheKey;
	
	public void setHotels(List<HotelAvailability> hotels){
		setItems(hotels);
	}

	public Cart getCart() {
		return cart;
	}
	
	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public FlightAvailability getFlight() {
		return flight;
	}

	public void setFlight(FlightAvailability flight) {
		this.flight = flight;
	}

	public WarningMessage getWarningMessage() {
		return warningMessage;
	}

	public void setWarningMessage(WarningMessage warningMessage) {
		this.warningMessage = warningMessage;
	}
	
	/**
	 * True only when a warning_message was set; if the key is absent, Jackson leaves the field
	 * null and this returns false.
	 */
	public boolean hasWarningMessage() {
		return warningMessage != null;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
	
}
