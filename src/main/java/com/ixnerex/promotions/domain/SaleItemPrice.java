/*
 * Serializable holder, filled by Jackson, for the price of a sale item: base and best prices, the
 * currency, and display texts, all kept as the strings received rather than parsed into numbers.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SaleItemPrice implements Serializable {

	private static final long serialVersionUID = 4374111286879753392L;
	
	private String base;
	private String best;
	/**
	 * Snake-case keys are mapped explicitly onto camel-case fields.
	 */
	@JsonProperty("payment_description")
	private String paymentDescription;
	/**
	 * The JSON key deal_description fills this field, so the getter named for a percentage returns
	 * whatever text that key carries.
	 */
	@JsonProperty("deal_description")
	private String discountPercentage;
	private CurrencyInfo currency;
	@JsonProperty("displayed_product_info")
	private String displayedProductInfo;
	@JsonProperty("displayed_price_message")
	private String displayedPriceMessage;

	public String getDisplayedPriceMessage() {
		return displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public String getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(String discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public String getDisplayedProductInfo() {
		return displayedProductInfo;
	}

	public void setDisplayedProductInfo(String displayedProductInfo) {
		this.displayedProductInfo = displayedProductInfo;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getBest() {
		return best;
	}

	public void setBest(String best) {
		this.best = best;
	}
}
