/*
 * Response for one-way and round-trip searches whose items are FlightAvailability. It adds the
 * total flight count read from the JSON key total.
 */
package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightAvailabilityResponse extends BaseFlightAvailabilityResponse<FlightAvailability> {

	/**
	 * A primitive, so it stays 0 when the JSON has no total.
	 */
	@JsonProperty("total")
	private int totalFlightsCount;

	public int getTotalFlightsCount() {
		return totalFlightsCount;
	}

	public void setTotalFlightsCount(int totalFlightsCount) {
		this.totalFlightsCount = totalFlightsCount;
	}

	@Override
	public String toString() {
		return "FlightAvailabilityResponse [getPaging()=" + getPaging() + ", getTotalFlightsCount()=" + getTotalFlightsCount() + ", getFacets()=" + getFacets() + ", getSorting()=" + getSorting()
				+ ", getCurrencies()=" + getCurrencies() + ", getItems()=" + getItems() + "]";
	}
}
