/*
 * Holds the card, invoice and billing-address field metadata of a payment form and serves it
 * through the AbstractPaymentDefinitionMetadata getters.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultPaymentMetaData extends AbstractPaymentDefinitionMetadata {

	private static final long serialVersionUID = -5054885063473712577L;

	private DefaultCardMetaData card;
	private DefaultInvoiceMetaData invoice;
	
	@JsonProperty("billing_address")
	private DefaultAddressMetaData billingAddress;

	public void setCard(DefaultCardMetaData card) {
		this.card = card;
	}

	public void setInvoice(DefaultInvoiceMetaData invoice) {
		this.invoice = invoice;
	}
	
	public void setBillingAddress(DefaultAddressMetaData billingAddress) {
		this.billingAddress = billingAddress;
	}

	@Override
	public AbstractCardDefinitionMetadata getCardDefinition() {
		return this.card;
	}

	@Override
	public AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		return this.billingAddress;
	}
	
	/**
	 * This getter is declared to return the concrete DefaultInvoiceMetaData, so callers can reach
	 * methods such as cloneAddressStreetToStreet without a cast.
	 */
	@Override
	public DefaultInvoiceMetaData getInvoiceDefinition() {
		return this.invoice;
	}
}
