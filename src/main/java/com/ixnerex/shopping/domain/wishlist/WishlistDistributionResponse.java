/*
 * Receives passenger counts from JSON, mapping infants_without_seat onto infantsWithoutSeat, and
 * converts them to the domain WishlistDistribution.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Passenger distribution of a wishlisted flight as read from snake_case JSON.
 */
public class WishlistDistributionResponse implements Serializable {

	private static final long serialVersionUID = -6209932311616213283L;

	private int adults;
	private int children;
	@JsonProperty("infants_without_seat")
	private int infantsWithoutSeat;

	public int getAdults() {
		return adults;
	}

	public void setAdults(int adults) {
		this.adults = adults;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public int getInfantsWithoutSeat() {
		return infantsWithoutSeat;
	}

	public void setInfantsWithoutSeat(int infantsWithoutSeat) {
		this.infantsWithoutSeat = infantsWithoutSeat;
	}

	@JsonIgnore
	public WishlistDistribution getDistribution() {
		return new WishlistDistribution(adults, children, infantsWithoutSeat);
	}

}
