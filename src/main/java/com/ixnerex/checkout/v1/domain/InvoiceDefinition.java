/*
 * Serializable invoice data gathered at checkout, mostly plain properties plus two helpers. One
 * helper reads the country from the structured address, and the other strips dashes from the
 * fiscal id in place.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class InvoiceDefinition implements Serializable {

	private static final long serialVersionUID = -2746759795577985972L;

	private String fiscalId;
	private String email;
	private String fiscalStatus;
	private String cardHolderName;
	/**
	 * The structured address and the free-text address below are separate fields;
	 * getAddressCountry reads only the structured one.
	 */
	private AddressDefinition addressDefinition;
	private String address;

	private String townRegistration;
	private String fiscalDocumentType;
	
	private String identification;

	public String getFiscalId() {
		return fiscalId;
	}

	public void setFiscalId(String fiscalId) {
		this.fiscalId = fiscalId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public AddressDefinition getAddressDefinition() {
		return addressDefinition;
	}

	public void setAddressDefinition(AddressDefinition addressDefinition) {
		this.addressDefinition = addressDefinition;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	/**
	 * Kept out of JSON so the derived country is not written as its own property; returns null
	 * when no structured address is set.
	 */
	@JsonIgnore
	public String getAddressCountry() {
		return this.addressDefinition != null ? this.addressDefinition.getCountry() : null;
	}

	public void setFiscalStatus(String fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public String getFiscalStatus() {
		return this.fiscalStatus;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	/**
	 * Rewrites fiscalId through setFiscalId. A null or blank id is left unchanged and never
	 * reaches Sanitizer.
	 */
	public void removeDashesFromFiscalId() {
		if (StringUtils.isNotBlank(this.fiscalId)) {
			this.setFiscalId(Sanitizer.removeDashes(fiscalId));
		}
	}

	public String getTownRegistration() {
		return this.townRegistration;
	}

	public void setTownRegistration(String townRegistration) {
		this.townRegistration = townRegistration;
	}

	public String getFiscalDocumentType() {
		return this.fiscalDocumentType;
	}

	public void setFiscalDocumentType(String fiscalDocumentType) {
		this.fiscalDocumentType = fiscalDocumentType;
	}

	public String getIdentification() {
		return identification;
	}

	/**
	 * MethodOfPaymentDefinition.clearInvoiceDocumentData clears this value by setting it to null.
	 */
	public void setIdentification(String identification) {
		this.identification = identification;
	}

}
