/*
 * Both dates are kept as plain strings, so nothing here parses or checks them. Jackson maps them
 * from and to the departure_date and return_date keys.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Trip dates of a cart, both as yyyy-MM-dd, as the cart endpoints take them back.
 */
public class PackageDates implements Serializable {

	private static final long serialVersionUID = 1906611947352301856L;

	@JsonProperty("departure_date")
	private String departureDate;

	/**
	 * Null until set; no check ties it to come after the departure date.
	 */
	@JsonProperty("return_date")
	private String returnDate;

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
}
