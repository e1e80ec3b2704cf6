/*
 * Payment section of a checkout: invoice, billing address, normalized card and normalized payment,
 * with helpers that clear card or invoice data and compare card owners. Null fields are omitted
 * from JSON. The card helpers work on normalizedCardDefinition and do nothing when it is null. The
 * exception is clearCreditCardData, which replaces the card with a new empty instance.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MethodOfPaymentDefinition implements Serializable {

	private static final long serialVersionUID = -1822409026830880361L;
	private InvoiceDefinition invoiceDefinition;
	private AddressDefinition billingAddressDefinition;
	private NormalizedCardDefinition normalizedCardDefinition;
	private NormalizedPayment normalizedPayment;

	public NormalizedPayment getNormalizedPayment() {
		return this.normalizedPayment;
	}

	public void setNormalizedPayment(NormalizedPayment normalizedPayment) {
		this.normalizedPayment = normalizedPayment;
	}

	public InvoiceDefinition getInvoiceDefinition() {
		return invoiceDefinition;
	}

	public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	public AddressDefinition getBillingAddressDefinition() {
		return billingAddressDefinition;
	}

	public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition) {
		this.billingAddressDefinition = billingAddressDefinition;
	}

	public NormalizedCardDefinition getNormalizedCardDefinition() {
		return normalizedCardDefinition;
	}

	public void setNormalizedCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {
		this.normalizedCardDefinition = normalizedCardDefinition;
	}

	/**
	 * The billing address country wins, and the invoice address country is used only when there is
	 * no billing address at all. A billing address whose country is null still returns null, with
	 * no fallback.
	 */
	public String getSelectedCountryId() {
		return this.billingAddressDefinition != null ? this.billingAddressDefinition.getCountry() : (this.invoiceDefinition != null ? this.invoiceDefinition.getAddressCountry() : null);
	}

	/**
	 * Replaces the card object rather than clearing its fields, so any reference to the old card
	 * held elsewhere keeps its data.
	 */
	public void clearCreditCardData() {
		this.normalizedCardDefinition = new NormalizedCardDefinition();
	}

	public void clearCreditCardOwnerDocumentData() {
		if (this.normalizedCardDefinition != null) {
			this.normalizedCardDefinition.cleanOwnerDocumentNumber();
		}
	}

	/**
	 * Copies only the document and the gender from the given card onto the current one; nothing
	 * happens if either card is null.
	 */
	public void setDocumentDefinitionAndGenderOnCard(NormalizedCardDefinition cardDefinition) {
		if (cardDefinition != null && this.normalizedCardDefinition != null) {
			this.normalizedCardDefinition.setOwnerDocumentDefinition(cardDefinition.getOwnerDocumentDefinition());
			this.normalizedCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
		}
	}

	public void cleanSecurityCode() {
		if (this.normalizedCardDefinition != null) {
			this.normalizedCardDefinition.cleanSecurityCode();
		}
	}

	/**
	 * With neither flag set, the owners count as the same without looking at the cards. Otherwise
	 * a missing card on either side gives false, and the decision passes to
	 * NormalizedCardDefinition.isSameOwnerAndGender. other must be non-null when a flag is set, or
	 * the call throws NullPointerException.
	 */
	public boolean isSameOwnerAndGender(MethodOfPaymentDefinition other, boolean compareDocuments, boolean compareGender) {
		boolean isSameOwner = true;
		if (compareDocuments || compareGender) {
			isSameOwner = false;
			NormalizedCardDefinition thisNormalizedCardDefinition = this.getNormalizedCardDefinition();
			NormalizedCardDefinition othertNormalizedCardDefinition = other.getNormalizedCardDefinition();
			if (thisNormalizedCardDefinition != null && othertNormalizedCardDefinition != null) {
				isSameOwner = thisNormalizedCardDefinition.isSameOwnerAndGender(othertNormalizedCardDefinition, compareDocuments, compareGender);
			}
		}
		return isSameOwner;
	}

	/**
	 * Clears only the invoice identification; the fiscal id and the other invoice fields are kept.
	 */
	public void clearInvoiceDocumentData() {
		if (this.invoiceDefinition != null) {
			this.invoiceDefinition.setIdentification(null);
		}
	}
}
