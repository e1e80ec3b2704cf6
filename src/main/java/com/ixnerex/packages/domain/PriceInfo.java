/*
 * Carries a price as a Jackson-bound value object like Price, but with long amounts, a final-price
 * flag and a deal description. Snake_case keys map through @JsonProperty, and every accessor
 * stores or returns its value unchanged.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceInfo implements Serializable {

	private static final long serialVersionUID = 8129906166427664633L;

	private CurrencyInfo currency;

	private long base;

	private long best;

	@JsonProperty("best_delta")
	private long bestDelta;

	/**
	 * Bound from final_price through isFinalPrice and setFinalPrice; as a primitive it stays false
	 * when the key is absent.
	 */
	@JsonProperty("final_price")
	private boolean finalPrice;

	@JsonProperty("deal_description")
	private String dealDescription;

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public long getBase() {
		return base;
	}

	public void setBase(long base) {
		this.base = base;
	}

	public long getBest() {
		return best;
	}

	public void setBest(long best) {
		this.best = best;
	}

	public long getBestDelta() {
		return bestDelta;
	}

	public void setBestDelta(long bestDelta) {
		this.bestDelta = bestDelta;
	}

	public boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}
	
}
