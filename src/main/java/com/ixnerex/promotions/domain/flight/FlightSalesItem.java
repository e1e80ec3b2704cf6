/*
 * Flight promotion product mapped from JSON. It holds the airline shown on the row and the flight
 * type, origin and destination cities and passenger distribution read when a row is tapped. Cities
 * deserialize into FlightSalesItemIcity, so they can be handed over directly where an ICity is
 * expected.
 */
package com.ixnerex.promotions.domain.flight;

import com.ixnerex.promotions.domain.LandingSalesCampaignItem;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightSalesItem extends LandingSalesCampaignItem {

	private String airline;

	@JsonProperty("flight_type")
	private String flightType;

	/**
	 * Typed as the concrete city class so Jackson can build it; onItemSelected then holds it as an
	 * ICity.
	 */
	@JsonProperty("destination_city")
	private FlightSalesItemIcity destinationCity;

	@JsonProperty("origin_city")
	private FlightSalesItemIcity originCity;

	private FlightDistribution distribution;

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public FlightSalesItemIcity getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(FlightSalesItemIcity destinationCity) {
		this.destinationCity = destinationCity;
	}

	public FlightSalesItemIcity getOriginCity() {
		return originCity;
	}

	public void setOriginCity(FlightSalesItemIcity originCity) {
		this.originCity = originCity;
	}

	public FlightDistribution getDistribution() {
		return distribution;
	}

	public void setDistribution(FlightDistribution distribution) {
		this.distribution = distribution;
	}
}
