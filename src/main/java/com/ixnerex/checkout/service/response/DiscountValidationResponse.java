/*
 * Holds the coupon validation reply: the discount amount, the total with the discount applied, the
 * currency and the nested filter rules parsed into DiscountFilterResponse. Amounts are Float, so
 * they carry single float precision.
 */
package com.ixnerex.checkout.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DiscountValidationResponse {
	
	private Float amount;
	
	@JsonProperty("total_amount_with_discount_applied")
	private Float totalAmountWithDiscountApplied;
	
	private String currency;
	
	private DiscountFilterResponse filters;

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getTotalAmountWithDiscountApplied() {
		return totalAmountWithDiscountApplied;
	}

	public void setTotalAmountWithDiscountApplied(Float totalAmountWithDiscountApplied) {
		this.totalAmountWithDiscountApplied = totalAmountWithDiscountApplied;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public DiscountFilterResponse getFilters() {
		return filters;
	}

	public void setFilters(DiscountFilterResponse filters) {
		this.filters = filters;
	}
}
