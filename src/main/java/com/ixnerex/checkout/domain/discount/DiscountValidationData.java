/*
 * Holds the values used to validate a coupon: coupon id, beneficiary, total amount, currency,
 * quotation and a product string. Fields are set only in the constructors and are not checked, so
 * any of them may be null.
 */
package com.ixnerex.checkout.domain.discount;

import com.ixnerex.checkout.usecase.discount.DiscountProductTypeMapper;
import com.ixnerex.core.domain.ProductType;

public class DiscountValidationData {

	private String cuponId;
	private String beneficiary;
	private Float totalAmount;
	private String currency;
	private Float quotation;
	private String product;

	public DiscountValidationData(String cuponId, String beneficiary, Float totalAmount, String currency,
			Float quotation, String product) {
		this.cuponId = cuponId;
		this.beneficiary = beneficiary;
		this.totalAmount = totalAmount;
		this.currency = currency;
		this.quotation = quotation;
		this.product = product;
	}
	
	/**
	 * The ProductType is turned into its product alias by the DiscountProductTypeMapper singleton.
	 * The string constructor then stores that alias as the product field.
	 */
	public DiscountValidationData(String cuponId, String beneficiary, Float totalAmount, String currency,
			Float quotation, ProductType productType) {
		this(cuponId, beneficiary, totalAmount, currency,
				quotation, DiscountProductTypeMapper.getInstance().getProductAlias(productType));
	}

	public String getCuponId() {
		return cuponId;
	}

	public String getBeneficiary() {
		return beneficiary;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public Float getQuotation() {
		return quotation;
	}

	public String getProduct() {
		return product;
	}

}
