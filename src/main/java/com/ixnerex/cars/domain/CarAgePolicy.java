/*
 * Jackson-mapped age rule of a rentable car. Both checks turn a birth date into whole years up to
 * now with CoreDateUtils.getYearsToNow and then compare that age against the two limits.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * Ages a driver may have: younger than the minimum age cannot rent, and up to the maximum age a
 * driver pays extra charges.
 */
public class CarAgePolicy implements Serializable {

	private static final long serialVersionUID = -1519283931549736190L;

	@JsonProperty("minimum_age")
	private int minimumAge;

	@JsonProperty("maximum_age")
	private int maximumAge;

	public int getMinimumAge() {
		return minimumAge;
	}

	public void setMinimumAge(int minimumAge) {
		this.minimumAge = minimumAge;
	}

	public int getMaximumAge() {
		return maximumAge;
	}

	public void setMaximumAge(int maximumAge) {
		this.maximumAge = maximumAge;
	}

	public boolean isValidAgeToRent(Date birthDate) {
		// With minimum 21, an age of 20 from getYearsToNow gives false and an age of 21 gives
		// true.
		return CoreDateUtils.getYearsToNow(birthDate) >= minimumAge;
	}

	/**
	 * A valid age up to the maximum age, both included, pays extra charges.
	 */
	public boolean isAgeWithPenalty(Date birthDate) {
		// With minimum 21 and maximum 24, ages 21 to 24 give true and 25 gives false. An age of 20
		// also gives false, because that driver cannot rent at all.
		int age = CoreDateUtils.getYearsToNow(birthDate);
		return age >= minimumAge && age <= maximumAge;
	}
}
