/*
 * Carries a passenger category's age bounds from the JSON keys min_age and max_age.
 */
package com.ixnerex.ticketstours.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Ages, both inclusive, that a passenger category (adult, child, infant) covers.
 */
public class AgeRange implements Serializable {

	private static final long serialVersionUID = 4790286622375931652L;

	/**
	 * Primitive ints, so a bound missing from the JSON reads as 0.
	 */
	@JsonProperty("min_age")
	private int minAge;

	@JsonProperty("max_age")
	private int maxAge;

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}
}
