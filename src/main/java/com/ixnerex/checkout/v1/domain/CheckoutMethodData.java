/*
 * Carries a checkout method's payment metadata and its voucher field list, with null-safe access
 * to the payment's invoice definition.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

public class CheckoutMethodData implements Serializable {

	private static final long serialVersionUID = -2624372468007676318L;

	private DefaultPaymentMetaData payment;
	private List<ITextFieldMetadata> vouchers;

	public List<ITextFieldMetadata> getVouchers() {
		return vouchers;
	}

	public boolean hasPayment() {
		return payment != null;
	}

	/**
	 * The element type is an interface, so Jackson is told to build each voucher as
	 * DefaultBookingTextFieldMetaData.
	 */
	@JsonDeserialize(contentAs = DefaultBookingTextFieldMetaData.class)
	public void setVouchers(List<ITextFieldMetadata> vouchers) {
		this.vouchers = vouchers;
	}

	public DefaultPaymentMetaData getPayment() {
		return payment;
	}

	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
	}
	
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
		// Returns null when no payment is set instead of throwing.
		return (payment != null) ? payment.getInvoiceDefinition() : null;
	}
	
}
