/*
 * Jackson-mapped office location. Equality and hash use both the address and the opening-hours
 * list, null-safe on each. This value equality is what CarOffice.indexOf relies on to find
 * offices. Opening hours compare as ordered lists, so the same lines in a different order make a
 * different location.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Office where a car is picked up or dropped off: its address and its opening hours (one text per
 * line, for example "Mon-Fri 08:00-20:00"). Two locations with the same address and hours are equal.
 */
public class CarRentalLocation implements Serializable {

	private static final long serialVersionUID = 7407779359590211473L;

	private String address;

	@JsonProperty("opening_hours")
	private List<String> openingHours;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(List<String> openingHours) {
		this.openingHours = openingHours;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines with 31 in the same fields that equals uses, so equal locations always hash
		// alike. A null field adds zero.
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((openingHours == null) ? 0 : openingHours.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// location.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		CarRentalLocation other = (CarRentalLocation)obj;
		return (address == null ? other.address == null : address.equals(other.address))
				&& (openingHours == null ? other.openingHours == null : openingHours.equals(other.openingHours));
	}
}
