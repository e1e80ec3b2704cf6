/*
 * Holds three primitive int counts, each 0 until set and never null. This class adds no total and
 * does not check the values.
 */
package com.ixnerex.promotions.domain.flight;

import java.io.Serializable;

/**
 * Passengers of a flight sale: adults, children and infants.
 */
public class FlightDistribution implements Serializable {

	private static final long serialVersionUID = -8946316440286330722L;

	private int adult;

	private int child;

	private int infant;

	public int getAdult() {
		return adult;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public int getChild() {
		return child;
	}

	public void setChild(int child) {
		this.child = child;
	}

	public int getInfant() {
		return infant;
	}

	public void setInfant(int infant) {
		this.infant = infant;
	}
}
