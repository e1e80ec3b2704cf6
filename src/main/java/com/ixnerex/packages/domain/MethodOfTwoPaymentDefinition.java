/*
 * Holds the payment setup for a purchase paid either in one payment or split into two, plus an
 * invoice definition. Three MethodOfPaymentDefinition slots sit side by side: one for a single
 * payment, and a primary and a secondary for two payments. The isTwoPaymentsSelected flag picks
 * which path is active. getSelectedCountryId reads through that flag, so its answer changes when
 * the flag is toggled, even if no slot changes.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;

import java.io.Serializable;

public class MethodOfTwoPaymentDefinition implements Serializable {

	private static final long serialVersionUID = -4475468420148824255L;
	
	private MethodOfPaymentDefinition onePaymentMethodOfPaymentDefinition;
	private MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPaymentDefinition;
	private MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPaymentDefinition;
	private InvoiceDefinition invoiceDefinition;
	/**
	 * Starts on the single-payment path until setTwoPaymentsSelected(true) is called.
	 */
	private boolean isTwoPaymentsSelected = false;
	
	public MethodOfTwoPaymentDefinition() {
		super();
	}

	/**
	 * Uses the primary two-payment definition when two payments are selected, and the
	 * single-payment definition otherwise; the secondary definition never decides the country. If
	 * the chosen slot is null, this returns null even when the other slot is set.
	 */
	public String getSelectedCountryId() {
		if (isTwoPaymentsSelected) {
			if (twoPaymentsPrimaryMethodOfPaymentDefinition != null) {
				return twoPaymentsPrimaryMethodOfPaymentDefinition.getSelectedCountryId();
			}
		} else {
			if (onePaymentMethodOfPaymentDefinition != null) {
				return onePaymentMethodOfPaymentDefinition.getSelectedCountryId();
			}
		}
		return null;
	}

	public MethodOfPaymentDefinition getOnePaymentMethodOfPaymentDefinition() {
		return onePaymentMethodOfPaymentDefinition;
	}

	public void setOnePaymentMethodOfPaymentDefinition(MethodOfPaymentDefinition onePaymentMethodOfPaymentDefinition) {
		this.onePaymentMethodOfPaymentDefinition = onePaymentMethodOfPaymentDefinition;
	}

	public MethodOfPaymentDefinition getTwoPaymentsPrimaryMethodOfPaymentDefinition() {
		return twoPaymentsPrimaryMethodOfPaymentDefinition;
	}

	public void setTwoPaymentsPrimaryMethodOfPaymentDefinition(
			MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPaymentDefinition) {
		this.twoPaymentsPrimaryMethodOfPaymentDefinition = twoPaymentsPrimaryMethodOfPaymentDefinition;
	}

	public MethodOfPaymentDefinition getTwoPaymentsSecondaryMethodOfPaymentDefinition() {
		return twoPaymentsSecondaryMethodOfPaymentDefinition;
	}

	public void setTwoPaymentsSecondaryMethodOfPaymentDefinition(
			MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPaymentDefinition) {
		this.twoPaymentsSecondaryMethodOfPaymentDefinition = twoPaymentsSecondaryMethodOfPaymentDefinition;
	}

	public InvoiceDefinition getInvoiceDefinition() {
		return invoiceDefinition;
	}

	public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	public void setTwoPaymentsSelected(boolean isTwoPaymentsSelected) {
		this.isTwoPaymentsSelected = isTwoPaymentsSelected;
	}
	
	public boolean isTwoPaymentsSelected() {
		return isTwoPaymentsSelected;
	}

}
