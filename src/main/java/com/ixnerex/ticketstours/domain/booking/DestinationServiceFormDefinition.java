/*
 * Carries the data a user submits for a destination service booking: contact, hotel, passengers,
 * payment, invoice, a type string, voucher strings and risk-question answers. It is a plain
 * serializable bean whose getters and setters only store and return references, so any part may be
 * null.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson leaves out null fields when it writes this object, so unset parts of the form are not
 * sent at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DestinationServiceFormDefinition implements Serializable {

	private static final long serialVersionUID = -6398892838811485482L;

	private DefaultContactDefinition contact;
	private DestinationServiceHotelDefinition hotel;
	/**
	 * Lists are stored as given, so changes the caller makes through its own reference show up
	 * here.
	 */
	private List<DefaultPassengerDefinition> passengers;
	private DefaultPaymentDefinition payment;
	private DefaultInvoiceDefinition invoice;
	private String type;
	private List<String> vouchers;
	
	/**
	 * Answers are written and read under the risk_questions key, the same key the booking response
	 * uses for the questions themselves.
	 */
	@JsonProperty("risk_questions")
	private List<DefaultAnswerDefinition> riskAnswers;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DestinationServiceHotelDefinition getHotel() {
		return this.hotel;
	}

	public void setHotel(DestinationServiceHotelDefinition hotel) {
		this.hotel = hotel;
	}

	public List<DefaultPassengerDefinition> getPassengers() {
		return this.passengers;
	}

	public void setPassengers(List<DefaultPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	
	public DefaultPaymentDefinition getPayment() {
		return this.payment;
	}

	public void setPayment(DefaultPaymentDefinition payment) {
		this.payment = payment;
	}

	public DefaultContactDefinition getContact() {
		return this.contact;
	}

	public void setContact(DefaultContactDefinition contact) {
		this.contact = contact;
	}

	public DefaultInvoiceDefinition getInvoice() {
		return this.invoice;
	}

	public void setInvoice(DefaultInvoiceDefinition invoice) {
		this.invoice = invoice;
	}

	public List<DefaultAnswerDefinition> getRiskAnswers() {
		return this.riskAnswers;
	}

	public void setRiskAnswers(List<DefaultAnswerDefinition> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}

	public List<String> getVouchers() {
		return this.vouchers;
	}

	public void setVouchers(List<String> vouchers) {
		this.vouchers = vouchers;
	}
}
