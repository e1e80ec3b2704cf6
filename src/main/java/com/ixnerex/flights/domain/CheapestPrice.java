/*
 * The amount is a boxed Double, so a missing amount stays null instead of 0; check for null before
 * unboxing. The currency is kept as plain text, apart from the amount.
 */
package com.ixnerex.flights.domain;

import java.io.Serializable;

/**
 * Cheapest price found for a destination: an amount in a currency.
 */
public class CheapestPrice implements Serializable {

	private static final long serialVersionUID = 4926018826526187310L;

	private Double amount;

	private String currency;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
