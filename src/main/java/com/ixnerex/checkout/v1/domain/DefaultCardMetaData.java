/*
 * Card form metadata holding one field metadata object per card part. Setters accept concrete
 * classes, while getters return the metadata interfaces. getCardCode, getToken and getType always
 * return null because this type has no such fields, and the holder name is served from the owner
 * name field.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultCardMetaData extends AbstractCardDefinitionMetadata {

	private static final long serialVersionUID = -6113522482256205427L;

	private DefaultBookingTextFieldMetaData	number;
	/**
	 * Typed as a date field, so getExpiration can expose the range and year accessors of
	 * IDateFieldMetadata.
	 */
	private DefaultBookingDateFieldMetaData expiration;
	
	@JsonProperty("security_code")
	private DefaultBookingTextFieldMetaData securityCode;
	
	private DefaultBookingTextFieldMetaData bank;
	
	@JsonProperty("owner_name")
	private DefaultBookingTextFieldMetaData ownerName;
	
	/**
	 * Declared with the abstract type, but its setter accepts only DefaultBookingDocumentMetaData,
	 * so that is the concrete type assigned through it.
	 */
	@JsonProperty("owner_document")
	private AbstractDocumentDefinitionMetadata ownerDocument;
	
	@JsonProperty("owner_gender")
	private DefaultBookingDiscreteFieldMetaData ownerGender;

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	public void setExpiration(DefaultBookingDateFieldMetaData expiration) {
		this.expiration = expiration;
	}

	public void setSecurityCode(DefaultBookingTextFieldMetaData securityCode) {
		this.securityCode = securityCode;
	}

	public void setBank(DefaultBookingTextFieldMetaData bank) {
		this.bank = bank;
	}

	public void setOwnerName(DefaultBookingTextFieldMetaData ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerDocument(DefaultBookingDocumentMetaData ownerDocument) {
		this.ownerDocument = ownerDocument;
	}

	public void setOwnerGender(DefaultBookingDiscreteFieldMetaData ownerGender) {
		this.ownerGender = ownerGender;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return this.number;
	}

	@Override
	public IDateFieldMetadata getExpiration() {
		return this.expiration;
	}

	@Override
	public ITextFieldMetadata getSecurityCode() {
		return this.securityCode;
	}

	@Override
	public ITextFieldMetadata getBank() {
		return this.bank;
	}

	@Override
	public ITextFieldMetadata getOwnerName() {
		return this.ownerName;
	}

	@Override
	public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
		return this.ownerDocument;
	}

	@Override
	public IDiscreteFieldMetadata getOwnerGender() {
		return this.ownerGender;
	}

	@Override
	public ITextFieldMetadata getCardCode() {
		return null;
	}

	@Override
	public ITextFieldMetadata getToken() {
		return null;
	}
	
    @Override
    public IDiscreteFieldMetadata getType(){
        return null;
    }	

	/**
	 * Returns the same object as getOwnerName, so both accessors always agree.
	 */
	@Override
	public ITextFieldMetadata getCardHolderName() {
		return ownerName;
	}
	
}
