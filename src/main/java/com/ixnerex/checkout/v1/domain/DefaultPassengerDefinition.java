/*
 * Form-side passenger built from a PassengerDefinition, with snake_case keys and an optional
 * nested document. buildPassengers maps a whole list through buildPassenger in order. Null fields,
 * including a missing document, are left out of the JSON.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Passenger as sent in the booking form, with the keys of the passenger metadata; null fields are
 * left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPassengerDefinition implements Serializable {

	private static final long serialVersionUID = -5524960451709938781L;

	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;
	/**
	 * Java name and JSON key differ: the value goes out under "birthdate".
	 */
	@JsonProperty("birthdate")
	private String birthday;
	private String nationality;
	private String gender;
	/**
	 * Filled from the source's passenger type.
	 */
	private String type;
	private DefaultDocumentDefinition document;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DefaultDocumentDefinition getDocument() {
		return document;
	}

	public void setDocument(DefaultDocumentDefinition document) {
		this.document = document;
	}

	/**
	 * The argument must not be null; every field is read from it through getters.
	 */
	public static DefaultPassengerDefinition buildPassenger(PassengerDefinition passengerDefinition) {
		DefaultPassengerDefinition defaultPassengerDefinition = new DefaultPassengerDefinition();
		defaultPassengerDefinition.setFirstName(passengerDefinition.getFirstName());
		defaultPassengerDefinition.setLastName(passengerDefinition.getLastName());
		defaultPassengerDefinition.setBirthday(passengerDefinition.getBirthday());
		defaultPassengerDefinition.setNationality(passengerDefinition.getNationality());
		defaultPassengerDefinition.setGender(passengerDefinition.getGender());
		defaultPassengerDefinition.setType(passengerDefinition.getPassengerType());
		// The document is built only when present; otherwise the document key is omitted.
		if (passengerDefinition.getDocumentDefinition() != null) {
			defaultPassengerDefinition.setDocument(DefaultDocumentDefinition.buildDocument(passengerDefinition.getDocumentDefinition()));
		}
		return defaultPassengerDefinition;
	}

	/**
	 * Keeps the order of the given passengers; a null list gives null.
	 */
	public static List<DefaultPassengerDefinition> buildPassengers(List<PassengerDefinition> passengerDefinitions) {
		// Null input gives null, while an empty list gives an empty list, so callers can tell "no
		// list" from "no passengers".
		List<DefaultPassengerDefinition> passengers = null;
		if (passengerDefinitions != null) {
			passengers = Lists.newArrayList();
			for (PassengerDefinition passengerDefinition : passengerDefinitions) {
				// A null element throws in buildPassenger; elements are not filtered.
				passengers.add(buildPassenger(passengerDefinition));
			}
		}
		return passengers;
	}

}
