/*
 * Holds the field metadata for an invoice form, read from JSON, and serves it through the
 * AbstractInvoiceDefinitionMetadata getters. The fiscal name field is exposed as the card holder
 * name. The fiscal id's cross-validation is captured when the fiscal id is set, and the
 * final-consumer address field is filled on demand from the address street.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultInvoiceMetaData extends AbstractInvoiceDefinitionMetadata {

	private static final long serialVersionUID = 98581701633749915L;
	
	@JsonProperty("fiscal_name")
	private DefaultBookingTextFieldMetaData fiscalName;
	
	@JsonProperty("fiscal_status")
	private DefaultBookingDiscreteFieldMetaData fiscalStatus;
	
	@JsonProperty("fiscal_id")
	private FiscalIdBookingTextFieldMetaData fiscalId;
	
	/**
	 * This field has no JSON property of its own and is filled only by setFiscalId, so it stays
	 * null until a fiscal id is set.
	 */
	private ICrossValidation fiscalIdByFiscalDocumentTypeCrossValidation;
	
	@JsonProperty("fiscal_document_type")
	private DefaultBookingDiscreteFieldMetaData fiscalDocumentType;
	
	@JsonProperty("town_registration")
	private DefaultBookingTextFieldMetaData townRegistration;
	private DefaultBookingTextFieldMetaData email;	
	private DefaultAddressMetaData address;
	/**
	 * This field has no setter; cloneAddressStreetToStreet is the only place that sets it, so it
	 * is null until that call.
	 */
	private DefaultBookingTextFieldMetaData addressForFinalConsumer;

	public void setFiscalName(DefaultBookingTextFieldMetaData fiscalName) {
		this.fiscalName = fiscalName;
	}

	public void setEmail(DefaultBookingTextFieldMetaData email) {
		this.email = email;
	}

	public void setFiscalStatus(DefaultBookingDiscreteFieldMetaData fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public void setFiscalId(FiscalIdBookingTextFieldMetaData fiscalId) {
		this.fiscalId = fiscalId;
		// The cross-validation is read from the argument, so passing null throws a
		// NullPointerException.
		this.fiscalIdByFiscalDocumentTypeCrossValidation = fiscalId.getFiscalIdByFiscalDocumentTypeCrossValidation();
	}

	public void setAddress(DefaultAddressMetaData address) {
		this.address = address;
	}

	public void setFiscalDocumentType(DefaultBookingDiscreteFieldMetaData fiscalDocumentType) {
		this.fiscalDocumentType = fiscalDocumentType;
	}

	public void setTownRegistration(DefaultBookingTextFieldMetaData townRegistration) {
		this.townRegistration = townRegistration;
	}

	@Override
	public ITextFieldMetadata getCardHolderName() {
		return this.fiscalName;
	}

	@Override
	public ITextFieldMetadata getEmail() {
		return this.email;
	}

	@Override
	public ITextFieldMetadata getFiscalId() {
		return fiscalId;
	}

	@Override
	public DefaultAddressMetaData getAddressDefinition() {
		return address;
	}

	@Override
	public IDiscreteFieldMetadata getFiscalStatus() {
		return this.fiscalStatus;
	}

	@Override
	public ITextFieldMetadata getAddressForFinalConsumer() {
		return addressForFinalConsumer;
	}

	/**
	 * Reuses the address metadata's street field as the final-consumer address field; the same
	 * object is shared, not copied. Nothing changes when hasAddressDefinition is false or the
	 * street is null, so an earlier value stays.
	 */
	public void cloneAddressStreetToStreet() {
		if (hasAddressDefinition() && getAddressDefinition().getStreet() != null) {
			addressForFinalConsumer = getAddressDefinition().getStreet();
		}
	}

	@Override
	public IDiscreteFieldMetadata getFiscalDocumentType() {
		return this.fiscalDocumentType;
	}

	@Override
	public ITextFieldMetadata getTownRegistration() {
		return this.townRegistration;
	}

	@Override
	public ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation() {
		return fiscalIdByFiscalDocumentTypeCrossValidation;
	}
}
