/*
 * Supplies the checkout form definition for package bookings: primary and secondary payment
 * metadata, the passenger list and the contact, all bound from JSON. It meets the
 * AbstractBookingInputDefinitionMetadata contract by handing back those parts. The invoice
 * definition lives inside the primary payment rather than in a field of its own. Voucher
 * definitions come back as null, and sanitize does nothing.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PackagesInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 1704670510820923301L;

	/**
	 * Bound from primary_payment and exposed to the base contract through getPaymentDefinition.
	 */
	@JsonProperty("primary_payment")
	private DefaultPaymentMetaData payment;

	@JsonProperty("secondary_payment")
	private DefaultPaymentMetaData secondaryPayment;

	private List<AbstractPassengerDefinitionMetadata> passengers;

	private DefaultContactMetaData contact;

	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		return passengers;
	}

	/**
	 * Jackson builds each element as DefaultPassengerMetaData, because the declared element type
	 * is abstract and cannot be instantiated directly.
	 */
	@JsonDeserialize(contentAs=DefaultPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public void setContact(DefaultContactMetaData contact) {
		this.contact = contact;
	}
	
	/**
	 * Kept out of JSON binding; the invoice is stored on the primary payment, so a call made
	 * before setPayment is silently dropped.
	 */
	@JsonIgnore
	public void setInvoiceMetaData(DefaultInvoiceMetaData invoice) {
		if (this.payment != null)
			this.payment.setInvoice(invoice);
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.payment;
	}

	@Override
	public AbstractContactDefinitionMetadata getContactDefinition() {
		return this.contact;
	}

	@Override
	public DefaultInvoiceMetaData getInvoiceDefinition() {
		// Returns null when no primary payment is set, which matches where setInvoiceMetaData
		// stores the invoice.
		return this.payment != null ? this.payment.getInvoiceDefinition() : null;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		return null;
	}

	@Override
	public void sanitize(String siteCode, ProductType productType) {
	}

	public void setSecondaryPayment(DefaultPaymentMetaData secondaryPayment) {
		this.secondaryPayment = secondaryPayment;
	}

	public DefaultPaymentMetaData getSecondaryPayment() {
		return secondaryPayment;
	}
	
}
