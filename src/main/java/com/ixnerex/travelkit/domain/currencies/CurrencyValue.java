/*
 * An amount of one currency, identified by that currency's id, with a display order and a quantity
 * that defaults to 1. Equality and hashing use only the id, so two values for the same currency
 * are equal whatever their quantities. updateValueFromCurrencyValue converts another value's
 * amount into this currency using each currency's ratio.
 */
package com.ixnerex.travelkit.domain.currencies;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.currency.Currency;

public class CurrencyValue extends Entity {

	private static final long serialVersionUID = -4760211310094853887L;

	private double quantity = 1;
	private Currency currency;
	private Long order;

	public CurrencyValue() {}

	public CurrencyValue(Currency currency, Long order) {
		// The id mirrors the currency's id, and setCurrency keeps it in step; the no-arg
		// constructor leaves both id and currency null.
		this.id = currency.getId();
		this.currency = currency;
		this.order = order;
	}

	public CurrencyValue(Currency currency) {
		this(currency, 0L);
	}

	/**
	 * @return the quantity
	 */
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the currency
	 */
	public Currency getCurrency() {
		return currency;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CurrencyValue other = (CurrencyValue) obj;
		if (id == null) {
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		return true;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
		this.id = currency.getId();
	}

	public void updateValueFromCurrencyValue(CurrencyValue currencyValue) {

		// A null source leaves the quantity unchanged.
		if (currencyValue != null) {
			// Example: 10 units at ratio 2 give 20 scaled units, and a target ratio of 4 then
			// yields 5. Both ratios pass through floatValue, so they are rounded to float
			// precision.
			double scaledQuantity = currencyValue.getQuantity() * currencyValue.getCurrency().getRatio().floatValue();
			double targetRatio = this.getCurrency().getRatio().floatValue();
			this.quantity = scaledQuantity / targetRatio;
		}
	}

	/**
	 * @return the order
	 */
	public Long getOrder() {
		return order;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(Long order) {
		this.order = order;
	}

}
