/*
 * Records the search behind a package detail: city, nights, days, passengers, and departure and
 * arrival dates. The dates are stored as the JSON strings and parsed on each read. Nights and days
 * are separate values; neither is derived from the other or from the dates.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class PackagesDetailSearch implements Serializable {

	private static final long serialVersionUID = 8236578948737848040L;

	private String city;

	private Integer nights;

	private Integer days;

	private Integer passengers;

	@JsonProperty("departure_date")
	private String departureDate;

	@JsonProperty("arrival_date")
	private String arrivalDate;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Integer getNights() {
		return nights;
	}

	public void setNights(Integer nights) {
		this.nights = nights;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public Integer getPassengers() {
		return passengers;
	}

	public void setPassengers(Integer passengers) {
		this.passengers = passengers;
	}

	/**
	 * Reparsed from the stored text on every call, so that text must follow yyyy-MM-dd;
	 * getArrivalDate works the same way.
	 */
	public Date getDepartureDate() {
		return DateUtils.parse(departureDate, "yyyy-MM-dd", true);
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public Date getArrivalDate() {
		return DateUtils.parse(arrivalDate, "yyyy-MM-dd", true);
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

}
