/*
 * Holds a payment price breakdown as received in JSON: int amounts for total, retention, traveler,
 * taxes, charges and subtotal, plus the currency, whether the price is final, whether it includes
 * taxes, and disclaimer and remittance messages. The class only stores these values and computes
 * no amount from another, so their consistency depends on whoever fills them.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PaymentPrice implements Serializable {

	private static final long serialVersionUID = 4060850297183797314L;

	private int total;
	private int retention;
	private int traveler;
	private int taxes;
	private int charges;
	@JsonProperty("sub_total")
	private int subTotal;
	/**
	 * Defaults to false when the JSON has no final_price; priceIncludeTaxes likewise defaults to
	 * false and the int amounts default to zero.
	 */
	@JsonProperty("final_price")
	private boolean finalPrice;
	private CurrencyInfo currency;
	@JsonProperty("price_disclaimer_message")
	private String priceDisclaimerMessage;

	@JsonProperty("price_include_taxes")
	private boolean priceIncludeTaxes;
	@JsonProperty("remittance_message")
	private String remittanceMessage;

	public int getTotal() {
		return this.total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRetention() {
		return this.retention;
	}

	public void setRetention(int retention) {
		this.retention = retention;
	}

	public int getTraveler() {
		return this.traveler;
	}

	public void setTraveler(int traveler) {
		this.traveler = traveler;
	}

	public int getTaxes() {
		return this.taxes;
	}

	public void setTaxes(int taxes) {
		this.taxes = taxes;
	}

	public int getCharges() {
		return this.charges;
	}

	public void setCharges(int charges) {
		this.charges = charges;
	}

	public int getSubTotal() {
		return this.subTotal;
	}

	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}

	public boolean isFinalPrice() {
		return this.finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public CurrencyInfo getCurrency() {
		return this.currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public String getPriceDisclaimerMessage() {
		return priceDisclaimerMessage;
	}

	/**
	 * Delegates to StringUtils.isNotBlank from the project's commons, so callers can check the
	 * disclaimer before showing it.
	 */
	public boolean hasPriceDisclaimerMessage() {
		return StringUtils.isNotBlank(priceDisclaimerMessage);
	}

	public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
		this.priceDisclaimerMessage = priceDisclaimerMessage;
	}

	public boolean isPriceIncludeTaxes() {
		return priceIncludeTaxes;
	}

	public void setPriceIncludeTaxes(boolean priceIncludeTaxes) {
		this.priceIncludeTaxes = priceIncludeTaxes;
	}

	public String getRemittanceMessage() {
		return remittanceMessage;
	}

	public void setRemittanceMessage(String remittanceMessage) {
		this.remittanceMessage = remittanceMessage;
	}

}
