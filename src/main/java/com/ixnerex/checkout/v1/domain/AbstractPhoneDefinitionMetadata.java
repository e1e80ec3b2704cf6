/*
 * Metadata for one phone entry: country code, area code, number and a discrete type, each optional
 * and supplied by a subclass. Each has* method is a null check on its getter.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractPhoneDefinitionMetadata implements Serializable{

	private static final long serialVersionUID = 116170932529823896L;
	
	public abstract ITextFieldMetadata getCountryCode();
	
	public boolean hasCountryCode() {
		return getCountryCode() != null;
	}
	
	public abstract ITextFieldMetadata getAreaCode();
	
	public boolean hasAreaCode() {
		return getAreaCode() != null;
	}

	public abstract ITextFieldMetadata getNumber();

	public boolean hasNumber() {
		return getNumber() != null;
	}

	public abstract IDiscreteFieldMetadata getType();

	public boolean hasType() {
		return getType() != null;
	}

}
