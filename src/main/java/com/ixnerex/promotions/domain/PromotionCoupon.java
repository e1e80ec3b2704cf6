/*
 * Carries a coupon's id, a whole-number amount or percentage, and a currency. It offers two checks
 * for callers: hasValidValues requires a positive discount of either kind, and hasCurrency
 * requires a non-blank currency, using StringUtils.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * Coupon of a promotion: a fixed amount or a percentage off, in a currency. A blank id means the
 * promotion has no coupon.
 */
public class PromotionCoupon implements Serializable {

	private static final long serialVersionUID = 1785393126000512291L;

	private String id;

	private Integer amount;

	private Integer percentage;

	private String currency;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getPercentage() {
		return percentage;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * A coupon is valid with a positive amount or a positive percentage.
	 */
	public boolean hasValidValues() {
		// Either part is enough. With amount null and percentage 15 the result is true; with
		// amount 0 and percentage null it is false.
		return (amount != null && amount > 0) || (percentage != null && percentage > 0);
	}

	public boolean hasCurrency() {
		return StringUtils.isNotBlank(currency);
	}

	@Override
	public String toString() {
		// Lists every field, and a field that was never set prints as null.
		return "PromotionCoupon [id=" + id + ", amount=" + amount + ", percentage=" + percentage + ", currency=" + currency + "]";
	}
}
