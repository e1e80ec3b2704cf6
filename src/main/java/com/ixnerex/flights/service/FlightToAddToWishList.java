/*
 * Carries a flight's cities, dates and trip type as a wish-list item. It extends the shared
 * ItemToAddToWishList with fields that Jackson reads and writes under snake_case keys given by
 * @JsonProperty. Every field is a String, so dates and trip type travel in whatever text form the
 * caller sets, and nothing here parses or checks them.
 */
package com.ixnerex.flights.service;

import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightToAddToWishList extends ItemToAddToWishList {
	
	/**
	 * The JSON key differs from the Java field name; renaming the field keeps the wire format, but
	 * changing this annotation value changes the key.
	 */
	@JsonProperty("departure_city_id")
	private String departureCityId;
	
	@JsonProperty("departure_city_iata")
	private String departureCityIata;
	
	@JsonProperty("destination_city_id")
	private String destinationCityId;
	
	@JsonProperty("destination_city_iata")
	private String destinationCityIata;
	
	@JsonProperty("departure_date")
	private String departureDate;
	
	/**
	 * Nothing here requires a return date; a null value is written according to the mapper's
	 * inclusion settings.
	 */
	@JsonProperty("return_date")
	private String returnDate;
	
	@JsonProperty("trip_type")
	private String tripType;
	
	public String getDepartureCityId() {
		return departureCityId;
	}

	public void setDepartureCityId(String departureCityId) {
		this.departureCityId = departureCityId;
	}
	
	public String getDepartureCityIata() {
		return departureCityIata;
	}

	public void setDepartureCityIata(String departureCityIata) {
		this.departureCityIata = departureCityIata;
	}

	public String getDestinationCityId() {
		return destinationCityId;
	}

	public void setDestinationCityId(String destinationCityId) {
		this.destinationCityId = destinationCityId;
	}

	public String getDestinationCityIata() {
		return destinationCityIata;
	}

	public void setDestinationCityIata(String destinationCityIata) {
		this.destinationCityIata = destinationCityIata;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}
}
