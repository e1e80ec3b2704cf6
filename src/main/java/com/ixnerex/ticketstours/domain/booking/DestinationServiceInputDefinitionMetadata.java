/*
 * Describes the booking form for destination services through contact, hotel, payment and
 * passenger field metadata. It implements the base class's definition getters by returning its own
 * fields. The invoice definition is taken from inside the payment metadata rather than stored
 * separately.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class DestinationServiceInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 8621447543710525364L;

	private DestinationServiceContactMetaData contact;
	private DestinationServiceHotelDefinitionMetadata hotel;
	private DefaultPaymentMetaData payment;
	private List<AbstractPassengerDefinitionMetadata> passengers;

	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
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
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
		// Null when no payment metadata was set, since the invoice definition comes from it.
		return this.payment != null ? this.payment.getInvoiceDefinition() : null;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		// Always returns null, so this form reports no voucher field definitions.
		return null;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		return this.passengers;
	}

	/**
	 * Jackson builds each passenger entry as DefaultPassengerMetaData, which the cast in
	 * getFullNameMaxLength relies on.
	 */
	@JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public DestinationServiceContactMetaData getContact() {
		return this.contact;
	}

	public DestinationServiceHotelDefinitionMetadata getHotel() {
		return this.hotel;
	}

	public void setHotel(DestinationServiceHotelDefinitionMetadata hotel) {
		this.hotel = hotel;
	}

	public void setContact(DestinationServiceContactMetaData contact) {
		this.contact = contact;
	}

	public int getFullNameMaxLength() {
		// Reads only the first passenger, so the list must be non-null and non-empty and that
		// entry must be a DefaultPassengerMetaData.
		return ((DefaultPassengerMetaData) this.passengers.get(0)).getFullNameMaxLength();
	}

	public boolean hasHotelAddressDefinition() {
		// True whenever hotel metadata is present, whatever its name field holds.
		return this.hotel != null;
	}

}
