/*
 * Serializable holder for a ticket string, a payment method id and the
 * DestinationServiceInputDefinition. Its plain getters and setters do no checks, so each field may
 * be null until it is set.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.ticketstours.ui.booking.DestinationServiceInputDefinition;

import java.io.Serializable;

public class DestinationServiceDefinition implements Serializable{

	private static final long serialVersionUID = -7089725671431635617L;
	
	private String ticket;
	private String paymentMethodId;
	private DestinationServiceInputDefinition inputDefinition;
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getPaymentMethodId() {
		return paymentMethodId;
	}
	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}
	
	public DestinationServiceInputDefinition getInputDefinition() {
		return inputDefinition;
	}
	
	public void setInputDefinition(DestinationServiceInputDefinition inputDefinition) {
		this.inputDefinition = inputDefinition;
	}
	
}
