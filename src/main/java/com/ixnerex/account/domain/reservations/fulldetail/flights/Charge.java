/*
 * Holds a charged total and its currency code. The total is a double, stored and returned as given
 * with no rounding, and it reads 0 until setTotal is called.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import java.io.Serializable;

/**
 * What the flight reservation was charged: the total and the code of its currency.
 */
public class Charge implements Serializable {

	private static final long serialVersionUID = 2620497734135905421L;

	private String currency;
	private double total;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}
