/*
 * Serializable holder of a rental length as two independent int fields; nothing checks ranges, so
 * hours are not carried over into days and negative values are kept as given.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * How long a searched rental lasts, in whole days plus hours.
 */
public class CarRentalTime implements Serializable {

	private static final long serialVersionUID = 2271358474930566372L;

	private int days;

	private int hours;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}
}
