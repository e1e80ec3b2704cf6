/*
 * Metadata for the contact section: an optional list of phone definitions and an optional email
 * field. hasPhones treats an empty list as no phones.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractContactDefinitionMetadata implements Serializable{

	private static final long serialVersionUID = 5248658067098466248L;
	
	public abstract List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions();
	
	public boolean hasPhones() {
		List<AbstractPhoneDefinitionMetadata> phoneDefinitionMetadatas = getPhoneDefinitions();
		return phoneDefinitionMetadatas != null && !phoneDefinitionMetadatas.isEmpty();
	}
	
	public abstract ITextFieldMetadata getEmail();
	
	public boolean hasEmail() {
		return getEmail() != null;
	}
}
