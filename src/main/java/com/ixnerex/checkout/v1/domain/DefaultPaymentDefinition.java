/*
 * Builds the JSON payment payload from a PaymentDefinition. Each present part (installment, card,
 * invoice, billing address) is converted by that part's own build method. Absent parts stay null
 * and, like other null fields, are left out of the serialized output.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPaymentDefinition implements Serializable {

	private static final long serialVersionUID = -6232195155088674285L;
	
	private DefaultInstallmentDefinition installment;
	private DefaultCardDefinition card;
	private DefaultInvoiceDefinition invoice;
	
	@JsonProperty("billing_address")
	private DefaultAddressDefinition billingAddress;

	public DefaultInstallmentDefinition getInstallment() {
		return installment;
	}

	public void setInstallment(DefaultInstallmentDefinition installmentDefinition) {
		this.installment = installmentDefinition;
	}

	public DefaultCardDefinition getCard() {
		return card;
	}

	public void setCard(DefaultCardDefinition cardDefinition) {
		this.card = cardDefinition;
	}
	
	public DefaultInvoiceDefinition getInvoice() {
		return invoice;
	}
	
	public void setInvoice(DefaultInvoiceDefinition invoice) {
		this.invoice = invoice;
	}
	
	public DefaultAddressDefinition getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(DefaultAddressDefinition billingAddress) {
		this.billingAddress = billingAddress;
	}
	
	/**
	 * This delegates to innerBuildPayment, so a null source returns null rather than a payload,
	 * and callers must handle that.
	 */
	public static DefaultPaymentDefinition buildPayment(PaymentDefinition paymentDefinition) {
		return innerBuildPayment(paymentDefinition);
	}

	private static DefaultPaymentDefinition innerBuildPayment(PaymentDefinition paymentDefinition) {
		DefaultPaymentDefinition defaultPaymentDefinition = null;
		// A null source yields null rather than an empty payment object.
		if (paymentDefinition != null) {
			defaultPaymentDefinition = new DefaultPaymentDefinition();
			// Each part is checked on its own. A payment with only a card, for example, gives a
			// payload with just card set, while the other three fields stay null and are omitted
			// from JSON.
			if (paymentDefinition.getInstallmentDefinition() != null) {
				defaultPaymentDefinition.setInstallment(DefaultInstallmentDefinition.buildInstallment(paymentDefinition.getInstallmentDefinition()));
			}
			if (paymentDefinition.getCardDefinition() != null) {
				defaultPaymentDefinition.setCard(DefaultCardDefinition.buildCard(paymentDefinition.getCardDefinition()));
			}
			if (paymentDefinition.getInvoiceDefinition() != null) {
				defaultPaymentDefinition.setInvoice(DefaultInvoiceDefinition.buildInvoice(paymentDefinition.getInvoiceDefinition()));
			}
			if (paymentDefinition.getBillingAddressDefinition() != null) {
				defaultPaymentDefinition.setBillingAddress(DefaultAddressDefinition.buildAddress(paymentDefinition.getBillingAddressDefinition()));
			}
		}
		return defaultPaymentDefinition;
	}
}
