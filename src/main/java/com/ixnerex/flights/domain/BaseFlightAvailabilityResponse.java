/*
 * Extends the paged multi-item response with the itinerary lifetime and the destination city, read
 * from the JSON keys itineraries_ttl and destination_city.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseFlightAvailabilityResponse<T> extends BaseMultipleResponse<T> {

	@JsonProperty("itineraries_ttl")
	private Integer expirationTime;

	@JsonProperty("destination_city")
	private AvailabilityResponseCity availabilityResponseCity;

	public Integer getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Integer expirationTime) {
		this.expirationTime = expirationTime;
	}

	public AvailabilityResponseCity getAvailabilityResponseCity() {
		return availabilityResponseCity;
	}

	public void setAvailabilityResponseCity(AvailabilityResponseCity availabilityResponseCity) {
		this.availabilityResponseCity = availabilityResponseCity;
	}
}
