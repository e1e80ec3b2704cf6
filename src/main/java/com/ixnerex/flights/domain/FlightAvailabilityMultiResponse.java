/*
 * Response for multi-destination searches whose items are FlightAvailabilityMulti, with a readable
 * dump of paging, facets, sorting, currencies and items.
 */
package com.ixnerex.flights.domain;

public class FlightAvailabilityMultiResponse extends BaseFlightAvailabilityResponse<FlightAvailabilityMulti> {

	@Override
	public String toString() {
		return "FlightAvailabilityMultiResponse [getPaging()=" + getPaging() + ", getFacets()=" + getFacets() + ", getSorting()=" + getSorting() + ", getCurrencies()=" + getCurrencies() + ", getItems()=" + getItems()
				+ "]";
	}
}
