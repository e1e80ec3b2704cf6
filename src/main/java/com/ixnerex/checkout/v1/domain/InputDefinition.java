/*
 * Serializable, JSON-mapped container for a checkout's input: passengers, primary payment, contact
 * and vouchers, plus a secondary payment that Jackson ignores. Null fields are left out of JSON
 * output. createPassengers builds the passenger list by pairing each metadata entry with the
 * traveller at the same index.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class InputDefinition implements Serializable {

	private static final long serialVersionUID = -1086077056561642338L;

	private List<PassengerDefinition> passengerDefinitions;
	private PaymentDefinition paymentDefinition;
	private ContactDefinition contactDefinition;
	private List<VoucherDefinition> voucherDefinitions;

	/**
	 * JsonIgnore keeps this field out of JSON, so a JSON round trip loses it. It travels only
	 * through Java serialization or direct calls.
	 */
	@JsonIgnore
	private PaymentDefinition secondaryPaymentDefinition;

	public List<PassengerDefinition> getPassengerDefinitions() {
		return passengerDefinitions;
	}

	public void setPassengerDefinitions(List<PassengerDefinition> passengerDefinitions) {
		this.passengerDefinitions = passengerDefinitions;
	}

	public PaymentDefinition getPaymentDefinition() {
		return paymentDefinition;
	}

	public void setPaymentDefinition(PaymentDefinition paymentDefinition) {
		this.paymentDefinition = paymentDefinition;
	}

	public ContactDefinition getContactDefinition() {
		return contactDefinition;
	}

	public void setContactDefinition(ContactDefinition contactDefinition) {
		this.contactDefinition = contactDefinition;
	}

	/**
	 * Replaces any existing vouchers with a one-item list, so calling it twice keeps only the last
	 * voucher. A null argument still yields a one-item list, and hasVoucherDefinition reports that
	 * list as present.
	 */
	public void setVoucherDefinition(VoucherDefinition voucherDefinition) {
		this.voucherDefinitions = new ArrayList<VoucherDefinition>(1);
		this.voucherDefinitions.add(voucherDefinition);
	}

	public List<VoucherDefinition> getVoucherDefinitions() {
		return voucherDefinitions;
	}

	public boolean hasVoucherDefinition() {
		return this.voucherDefinitions != null && !this.voucherDefinitions.isEmpty();
	}

	public void setSecondaryPaymentDefinition(PaymentDefinition secondaryPaymentDefinition) {
		this.secondaryPaymentDefinition = secondaryPaymentDefinition;
	}

	public PaymentDefinition getSecondaryPaymentDefinition() {
		return this.secondaryPaymentDefinition;
	}

	/**
	 * Loops over the metadata size rather than the traveller list. travellers must therefore hold
	 * at least as many entries as the metadata, or get throws IndexOutOfBoundsException; extra
	 * travellers are ignored. Any previous passenger list is replaced. Example: 2 metadata entries
	 * with 3 travellers use travellers 0 and 1.
	 */
	public void createPassengers(List<ITraveller> travellers, List<AbstractPassengerDefinitionMetadata> passengerDefinitionsMetadata) {
		this.passengerDefinitions = Lists.newArrayList();
		for (int i = 0; i < passengerDefinitionsMetadata.size(); i++) {
			PassengerDefinition passengerDefinition = PassengerDefinition.createPassengerFromTraveller(travellers.get(i), passengerDefinitionsMetadata.get(i));
			this.passengerDefinitions.add(passengerDefinition);
		}
	}
}
