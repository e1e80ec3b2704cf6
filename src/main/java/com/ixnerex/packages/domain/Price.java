/*
 * Holds a package price as a Jackson-bound value object: integer base and best amounts, a best
 * delta with its message, the currency, and several free-text descriptions. Fields with snake_case
 * JSON keys are mapped through @JsonProperty, and the rest bind by their own names. Every getter
 * and setter stores or returns its field unchanged. The class is Serializable, so its fields make
 * up the serialized form.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Price implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after edits to the class; changing it makes
	 * earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 7185794358844035491L;

	private int base;

	private int best;
	
	/**
	 * The wire name comes from the annotation, so renaming the Java field keeps best_delta
	 * working, but editing the annotation changes the JSON key.
	 */
	@JsonProperty("best_delta")
	private int bestDelta;
	
	@JsonProperty("best_delta_message")
	private String bestDeltaMessage;

	private CurrencyInfo currency;

	@JsonProperty("deal_description")
	private String dealDescription;
	
	@JsonProperty("payment_description")
	private String paymentDescription;
	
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

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}

	public int getBestDelta() {
		return bestDelta;
	}

	public void setBestDelta(int bestDelta) {
		this.bestDelta = bestDelta;
	}


	public String getBestDeltaMessage() {
		return bestDeltaMessage;
	}

	public void setBestDeltaMessage(String bestDeltaMessage) {
		this.bestDeltaMessage = bestDeltaMessage;
	}
	
	
}
