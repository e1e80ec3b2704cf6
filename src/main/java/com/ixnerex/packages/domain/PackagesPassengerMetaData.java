/*
 * Supplies the passenger form metadata for packages through the shared checkout contract of
 * AbstractPassengerDefinitionMetadata. Concrete field metadata objects are filled from JSON keys
 * such as first_name, middle_name, last_name and birthdate. The overriding getters return them
 * typed as the checkout interfaces. Nationality is offered only as a text field, and the full-name
 * length limit starts at 28 unless JSON or the setter replaces it.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultBookingDateFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultBookingDocumentMetaData;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesPassengerMetaData extends AbstractPassengerDefinitionMetadata {

	private static final long serialVersionUID = -6920773215821768345L;

	/**
	 * Stays at 28 when the JSON supplies no full_name_max_length, because the initializer runs
	 * before any setter.
	 */
	@JsonProperty("full_name_max_length")
	private int fullNameMaxLength = 28;

	@JsonProperty("first_name")
	private DefaultBookingTextFieldMetaData firstName;

	@JsonProperty("middle_name")
	private DefaultBookingTextFieldMetaData middleName;

	@JsonProperty("last_name")
	private DefaultBookingTextFieldMetaData lastName;

	private DefaultBookingDocumentMetaData document;

	private DefaultBookingDiscreteFieldMetaData gender;

	private DefaultBookingTextFieldMetaData nationality;

	/**
	 * The JSON key is birthdate while the Java accessors use the name birthday.
	 */
	@JsonProperty("birthdate")
	private DefaultBookingDateFieldMetaData birthday;

	private String type;

	public void setFullNameMaxLength(int fullNameLaxLength) {
		this.fullNameMaxLength = fullNameLaxLength;
	}

	public int getFullNameMaxLength() {
		return fullNameMaxLength;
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
		return type;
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
	 * Always null, because this class keeps nationality only as the text metadata returned by
	 * getNationality, never as a discrete choice.
	 */
	@Override
	public IDiscreteFieldMetadata getNationalityDiscrete() {
		return null;
	}

	/**
	 * Returns the document metadata typed as the abstract document definition that the contract
	 * requires.
	 */
	@Override
	public AbstractDocumentDefinitionMetadata getDocumentDefinition() {
		return document;
	}

	@Override
	public ITextFieldMetadata getMiddleName() {
		return middleName;
	}

}
