/*
 * Extra tax row with a title and an amount. The amount is a boxed Double and stays null when
 * unset, so callers must check before unboxing.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * A further tax shown as its own price row: its title and amount.
 */
public class TaxInfo implements Serializable {

	private static final long serialVersionUID = -3390406716377062497L;

	private String title;
	private Double amount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

}
