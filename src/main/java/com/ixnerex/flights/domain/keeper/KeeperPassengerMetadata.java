/*
 * Holds the form metadata for one passenger template, bound from JSON, and exposes it through
 * AbstractPassengerDefinitionMetadata. The type is excluded from JSON; KeeperPassengersMetadata
 * assigns it according to the list the passenger came from. Nationality is stored as a discrete
 * field. getNationality gives a text-field view of it, while getNationalityDiscrete returns the
 * stored object. Several overrides exist only to add @JsonIgnore, so derived or duplicate views
 * stay out of serialized output: the document definition and the adult, child and infant flags.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.IDateFieldWritableMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeeperPassengerMetadata extends AbstractPassengerDefinitionMetadata {

	@JsonProperty("first_name")
	private KeeperWritableTextFieldMetadata firstName;
	@JsonProperty("middle_name")
	private KeeperWritableTextFieldMetadata middleName;
	@JsonProperty("last_name")
	private KeeperWritableTextFieldMetadata lastName;
	private KeeperWritableDateFieldMetadata birthdate;
	@JsonProperty("max_quantity")
	private Integer maxQuantity;
	private KeeperDocumentMetadata document;
	private KeeperWritableDiscreteMetadata nationality;
	private KeeperWritableDiscreteMetadata gender;
	private List<KeeperValidation> validations;
	@JsonIgnore
	private String type;

	/**
	 * @return the validations
	 */
	public List<KeeperValidation> getValidations() {
		return validations;
	}

	/**
	 * @param validations
	 *            the validations to set
	 */
	public void setValidations(List<KeeperValidation> validations) {
		this.validations = validations;
	}

	/**
	 * @return the birthdate
	 */
	public KeeperWritableDateFieldMetadata getBirthdate() {
		return birthdate;
	}

	/**
	 * @param birthdate
	 *            the birthdate to set
	 */
	public void setBirthdate(KeeperWritableDateFieldMetadata birthdate) {
		this.birthdate = birthdate;
	}

	/**
	 * @return the document
	 */
	public KeeperDocumentMetadata getDocument() {
		return document;
	}

	/**
	 * @param document
	 *            the document to set
	 */
	public void setDocument(KeeperDocumentMetadata document) {
		this.document = document;
	}

	/**
	 * @return the gender
	 */
	@Override
	public IDiscreteFieldWritableMetadata getGender() {
		return gender;
	}

	/**
	 * @return the type
	 */
	@Override
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the nationality
	 */
	@Override
	public ITextFieldWritableMetadata getNationality() {
		// A new text field is built on every call, so writing a value into the returned object
		// does not change the stored nationality. An unset nationality yields null.
		ITextFieldWritableMetadata nationalityTextField = null;
		if (nationality != null) {
			nationalityTextField = new KeeperWritableTextFieldMetadata(nationality.getValue());
			// Carries over only the value and the required flag from the discrete field; its other
			// settings are not copied.
			nationalityTextField.setRequired(nationality.isRequired());
		}
		return nationalityTextField;
	}

	@Override
	@JsonIgnore
	public IDiscreteFieldWritableMetadata getNationalityDiscrete() {
		return nationality;
	}

	/**
	 * @return the firstName
	 */
	@Override
	public ITextFieldWritableMetadata getFirstName() {
		return firstName;
	}

	/**
	 * @return the middleName
	 */
	@Override
	public ITextFieldWritableMetadata getMiddleName() {
		return middleName;
	}

	/**
	 * @return the lastName
	 */
	@Override
	public ITextFieldWritableMetadata getLastName() {
		return lastName;
	}

	public void setFirstName(KeeperWritableTextFieldMetadata firstName) {
		this.firstName = firstName;
	}

	@Override
	public IDateFieldWritableMetadata getBirthday() {
		// Returns the same object as getBirthdate, so a date written through this interface view
		// shows up in the serialized birthdate.
		return birthdate;
	}

	public void setLastName(KeeperWritableTextFieldMetadata lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(KeeperWritableTextFieldMetadata middleName) {
		this.middleName = middleName;
	}

	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	/**
	 * @param nationality
	 *            the nationality to set
	 */
	public void setNationality(KeeperWritableDiscreteMetadata nationality) {
		this.nationality = nationality;
	}

	/**
	 * @return the document
	 */
	@Override
	@JsonIgnore
	public KeeperDocumentMetadata getDocumentDefinition() {
		// Returns the same object as getDocument; @JsonIgnore keeps the document from being
		// written twice.
		return document;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(KeeperWritableDiscreteMetadata gender) {
		this.gender = gender;
	}

	@JsonIgnore
	@Override
	public boolean isAdult() {
		// Delegates unchanged; the override only adds @JsonIgnore so the flag is not serialized.
		return super.isAdult();
	}

	@Override
	@JsonIgnore
	public boolean isChild() {
		return super.isChild();
	}

	@Override
	@JsonIgnore
	public boolean isInfant() {
		return super.isInfant();
	}
}
