/*
 * Holds a quantity, a subtotal and the AgeRange they apply to, read from JSON with age_range as
 * the renamed key.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.ticketstours.domain.AgeRange;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Price line of one passenger category in a checkout: how many passengers and their subtotal.
 */
public class AgeRangeBreakdown implements Serializable {

	private static final long serialVersionUID = -736212465233012468L;

	private int quantity;

	/**
	 * Kept as a plain double amount, with no currency of its own.
	 */
	private double subtotal;

	@JsonProperty("age_range")
	private AgeRange ageRange;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public boolean hasMembers() {
		// True only for a positive quantity, so 0 or a negative value means no members.
		return quantity > 0;
	}

	public AgeRange getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(AgeRange ageRange) {
		this.ageRange = ageRange;
	}
}
