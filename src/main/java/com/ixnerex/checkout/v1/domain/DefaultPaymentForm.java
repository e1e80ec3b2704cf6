/*
 * Holds the payment options of a form, split into with_interest and without_interest lists, plus
 * the included product strings, as read from JSON. buildNormalizedPaymentOptions merges both lists
 * through getAllPayments and passes them to PaymentMapi and NormalizedPayment to produce the
 * normalized options.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class DefaultPaymentForm implements Serializable {

	private static final long serialVersionUID = 5060929969130202684L;

	@JsonProperty("with_interest")
	private List<PaymentMapi> withInterest;

	@JsonProperty("without_interest")
	private List<PaymentMapi> withoutInterest;
	
	@JsonProperty("included_products")
	private List<String> includedProducts;

	/**
	 * This returns a new list on each call, with the with-interest entries first and then the
	 * without-interest ones. A null list is skipped, so two null lists give an empty list; 2 with
	 * and 3 without give 5 entries.
	 */
	public List<PaymentMapi> getAllPayments() {
		List<PaymentMapi> allPayments = Lists.newArrayList();
		if (withInterest != null) {
			allPayments.addAll(withInterest);
		}
		if (withoutInterest != null) {
			allPayments.addAll(withoutInterest);
		}
		return allPayments;
	}

	public List<PaymentMapi> getWithInterest() {
		return withInterest;
	}

	public void setWithInterest(List<PaymentMapi> withInterest) {
		this.withInterest = withInterest;
	}

	public List<PaymentMapi> getWithoutInterest() {
		return withoutInterest;
	}

	public void setWithoutInterest(List<PaymentMapi> withoutInterest) {
		this.withoutInterest = withoutInterest;
	}

	/**
	 * The options are rebuilt from both lists on each call, so changes made through the setters
	 * show up in the next result.
	 */
	public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
		List<NormalizedPayment> normalizedPayments = PaymentMapi.toNormalizedPayments(getAllPayments());
		return NormalizedPayment.buildNormalizedPaymentOptions(normalizedPayments);
	}
	
	public void setIncludedProducts(List<String> includedProducts) {
		this.includedProducts = includedProducts;
	}

	public List<String> getIncludedProducts() {
		return this.includedProducts;
	}
}
