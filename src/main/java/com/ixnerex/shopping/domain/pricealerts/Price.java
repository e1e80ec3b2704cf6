/*
 * Holds a price limit as a BigDecimal amount, which keeps decimal fractions exact, and the
 * currency code it is in; both are plain settable fields with no checks.
 */
package com.ixnerex.shopping.domain.pricealerts;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The most an alert's user wants to pay, in a currency given by its code.
 */
public class Price implements Serializable {

	private static final long serialVersionUID = 5017934520567021716L;

	private BigDecimal amount;
	private String currency;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
