/*
 * One cheapest-price entry for a destination city, bound from the JSON keys cheapest_price and
 * city_to.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CheapestTopDestination implements Serializable {

	@JsonProperty("cheapest_price")
	private CheapestPrice cheapestPrice;
	@JsonProperty("city_to")
	private CityMapi cityTo;

	public CheapestPrice getCheapestPrice() {
		return cheapestPrice;
	}

	public void setCheapestPrice(CheapestPrice cheapestPrice) {
		this.cheapestPrice = cheapestPrice;
	}

	public CityMapi getCityTo() {
		return cityTo;
	}

	public void setCityTo(CityMapi cityTo) {
		this.cityTo = cityTo;
	}
}
