/*
 * Holds the field metadata for a contact form (an email text field and a list of phone field
 * definitions) and serves it through the AbstractContactDefinitionMetadata getters.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class DefaultContactMetaData extends AbstractContactDefinitionMetadata {

	private static final long serialVersionUID = 344129802028328533L;

	private DefaultBookingTextFieldMetaData email;
	private List<AbstractPhoneDefinitionMetadata> phones;

	
	public void setEmail(DefaultBookingTextFieldMetaData email) {
		this.email = email;
	}

	/**
	 * The list is declared with the abstract element type, so contentAs tells Jackson to build
	 * each element as DefaultPhoneDefinitionMetadata.
	 */
	@JsonDeserialize(contentAs = DefaultPhoneDefinitionMetadata.class)
	public void setPhones(List<AbstractPhoneDefinitionMetadata> phones) {
		this.phones = phones;
	}
	
	@Override
	public ITextFieldMetadata getEmail() {
		return this.email;
	}

	@Override
	public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
		return this.phones;
	}

}
