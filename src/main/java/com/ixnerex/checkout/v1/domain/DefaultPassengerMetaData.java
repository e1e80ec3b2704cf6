/*
 * Holds the field metadata for a passenger form (names, document, gender, nationality, birth date
 * and passenger type), read from JSON and served through the AbstractPassengerDefinitionMetadata
 * getters. Nationality is offered only as a text field, so the discrete nationality getter always
 * yields null.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultPassengerMetaData extends AbstractPassengerDefinitionMetadata {

	private static final long serialVersionUID = -6920773215821768345L;

	@JsonProperty("first_name")
	private DefaultBookingTextFieldMetaData firstName;

	@JsonProperty("last_name")
	private DefaultBookingTextFieldMetaData lastName;

	@JsonProperty("middle_name")
	private DefaultBookingTextFieldMetaData middleName;

	private DefaultBookingDocumentMetaData document;
	private DefaultBookingDiscreteFieldMetaData gender;
	private DefaultBookingTextFieldMetaData nationality;

	/**
	 * The JSON key birthdate maps to the field named birthday, which getBirthday returns as date
	 * field metadata.
	 */
	@JsonProperty("birthdate")
	private DefaultBookingDateFieldMetaData birthday;

	/**
	 * The type is a plain string, not field metadata, and is returned as is by getType.
	 */
	private String type;

	/**
	 * The value defaults to 28 when the JSON has no full_name_max_length key; otherwise the
	 * deserialized value replaces it.
	 */
	@JsonProperty("full_name_max_length")
	private int fullNameMaxLength = 28;

	public void setFullNameMaxLength(int fullNameLaxLength) {
		this.fullNameMaxLength = fullNameLaxLength;
	}

	public int getFullNameMaxLength() {
		return this.fullNameMaxLength;
	}

	public void setFirstName(DefaultBookingTextFieldMetaData firstName) {
		this.firstName = firstName;
	}

	public void setMiddleName(DefaultBookingTextFieldMetaData middleName) {
		this.middleName = middleName;
	}

	public void setLastName(DefaultBookingTextFieldMetaData lastName) {
		this.lastName = lastName;
	}

	public void setDocument(DefaultBookingDocumentMetaData document) {
		this.document = document;
	}

	public void setGender(DefaultBookingDiscreteFieldMetaData gender) {
		this.gender = gender;
	}

	public void setNationality(DefaultBookingTextFieldMetaData nationality) {
		this.nationality = nationality;
	}

	public void setBirthday(DefaultBookingDateFieldMetaData birthday) {
		this.birthday = birthday;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public ITextFieldMetadata getFirstName() {
		return firstName;
	}

	@Override
	public ITextFieldMetadata getLastName() {
		return lastName;
	}

	@Override
	public IDateFieldMetadata getBirthday() {
		return birthday;
	}

	@Override
	public IDiscreteFieldMetadata getGender() {
		return gender;
	}

	@Override
	public ITextFieldMetadata getNationality() {
		return nationality;
	}

	/**
	 * This always returns null because this metadata has no discrete nationality, so callers must
	 * use the text field from getNationality.
	 */
	@Override
	public IDiscreteFieldMetadata getNationalityDiscrete() {
		return null;
	}

	@Override
	public AbstractDocumentDefinitionMetadata getDocumentDefinition() {
		return this.document;
	}

	@Override
	public ITextFieldMetadata getMiddleName() {
		return this.middleName;
	}
}
