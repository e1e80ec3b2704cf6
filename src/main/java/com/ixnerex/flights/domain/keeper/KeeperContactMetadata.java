/*
 * Describes a contact block made of an email field and a list of phone definitions. The phone list
 * is declared with the abstract phone type, but Jackson is told to read and write each element as
 * KeeperPhoneMetadata. getPhoneDefinitions returns the same list and is hidden from JSON, so the
 * list appears only once, under "phones".
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

public class KeeperContactMetadata extends AbstractContactDefinitionMetadata {

	private static final long serialVersionUID = 5563397429979924579L;

	private KeeperWritableTextFieldMetadata email;

	private List<AbstractPhoneDefinitionMetadata> phones;

	/**
	 * contentAs makes Jackson build KeeperPhoneMetadata for every element, since the abstract
	 * element type could not be instantiated.
	 */
	@JsonDeserialize(contentAs = KeeperPhoneMetadata.class)
	public void setPhones(List<AbstractPhoneDefinitionMetadata> phones) {
		this.phones = phones;
	}

	@JsonSerialize(contentAs = KeeperPhoneMetadata.class)
	public List<AbstractPhoneDefinitionMetadata> getPhones() {
		return phones;
	}

	@JsonIgnore
	@Override
	public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
		return phones;
	}

	@Override
	public KeeperWritableTextFieldMetadata getEmail() {
		return email;
	}

	public void setEmail(KeeperWritableTextFieldMetadata email) {
		this.email = email;
	}

}
