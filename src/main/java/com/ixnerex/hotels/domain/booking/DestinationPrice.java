/*
 * Holds the amount due at the hotel, together with its currency and an explanatory message.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;

import java.io.Serializable;

/**
 * The part of a room pack's price that is paid at the hotel, in the hotel's currency, with the
 * message that explains it.
 */
public class DestinationPrice implements Serializable {

	private static final long serialVersionUID = -5230963384427102615L;

	private CurrencyInfo currency;
	/**
	 * A primitive double, so a missing total reads as 0.0. It is kept apart from the currency, so
	 * showing a price needs both.
	 */
	private double total;
	private String message;

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
