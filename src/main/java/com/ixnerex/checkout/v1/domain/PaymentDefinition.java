/*
 * Bundles the payment choices sent at checkout: a card, an installment plan, a billing address and
 * an invoice, each held in its own definition object. Jackson leaves out any part that is null, so
 * a partly filled definition serializes only the parts that were set.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A definition of payment
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentDefinition implements Serializable {

	private static final long serialVersionUID = -6534233452272802878L;

	/**
	 * Each of the four parts is set on its own, and nothing here requires the others to be
	 * present.
	 */
	private CardDefinition cardDefinition;
	private InstallmentDefinition installmentDefinition;
	private AddressDefinition billingAddressDefinition;
	private InvoiceDefinition invoiceDefinition;

	public InstallmentDefinition getInstallmentDefinition() {
		return installmentDefinition;
	}

	public void setInstallmentDefinition(InstallmentDefinition installmentDefinition) {
		this.installmentDefinition = installmentDefinition;
	}

	public AddressDefinition getBillingAddressDefinition() {
		return billingAddressDefinition;
	}

	public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition) {
		this.billingAddressDefinition = billingAddressDefinition;
	}

	public CardDefinition getCardDefinition() {
		return cardDefinition;
	}

	public void setCardDefinition(CardDefinition cardDefinition) {
		this.cardDefinition = cardDefinition;
	}

	public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	public InvoiceDefinition getInvoiceDefinition() {
		return invoiceDefinition;
	}

}
