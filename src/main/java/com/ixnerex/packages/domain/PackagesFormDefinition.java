/*
 * Describes the checkout form for a package: the passenger definitions, a primary and a secondary
 * payment definition, and the contact definition. The two payments are read from the JSON keys
 * primary_payment and secondary_payment.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * With NON_NULL, Jackson omits null fields when writing, so a form without a contact definition
 * carries no contact key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesFormDefinition implements Serializable {

	private static final long serialVersionUID = 4864629214392526435L;

	private List<DefaultPassengerDefinition> passengers;

	@JsonProperty("primary_payment")
	private DefaultPaymentDefinition primaryPayment;

	@JsonProperty("secondary_payment")
	private DefaultPaymentDefinition secondaryPayment;
	private DefaultContactDefinition contact;

	public List<DefaultPassengerDefinition> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<DefaultPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	public DefaultContactDefinition getContact() {
		return contact;
	}

	public void setContact(DefaultContactDefinition contact) {
		this.contact = contact;
	}

	public DefaultPaymentDefinition getPrimaryPayment() {
		return primaryPayment;
	}

	public void setPrimaryPayment(DefaultPaymentDefinition primaryPayment) {
		this.primaryPayment = primaryPayment;
	}

	public void setSecondaryPayment(DefaultPaymentDefinition secondaryPayment) {
		this.secondaryPayment = secondaryPayment;
	}

}
