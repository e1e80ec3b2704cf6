/*
 * Holds the three passenger counts of a wishlisted flight as primitive ints, so unset counts are
 * 0; WishlistDistributionResponse builds one through the three-argument constructor.
 */
package com.ixnerex.shopping.domain.wishlist;

import java.io.Serializable;

/**
 * Passengers of a wishlisted flight: adults, children and infants without a seat.
 */
public class WishlistDistribution implements Serializable {

	private static final long serialVersionUID = 4433474580404006519L;

	private int adults;
	private int children;
	private int infantsWithoutSeat;

	public WishlistDistribution() {
	}

	/**
	 * Arguments go in the order adults, children, infants without a seat; no count is checked for
	 * being negative.
	 */
	public WishlistDistribution(int adults, int children, int infantsWithoutSeat) {
		this.adults = adults;
		this.children = children;
		this.infantsWithoutSeat = infantsWithoutSeat;
	}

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

}
