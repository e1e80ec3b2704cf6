/*
 * Metadata for an identity document: a discrete type field and a text number field supplied by
 * subclasses. getNumberByTypeCrossValidation returns null here, so hasNumberByTypeCrossValidation
 * is false unless a subclass overrides it.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;

import java.io.Serializable;

public abstract class AbstractDocumentDefinitionMetadata implements Serializable{
	
	private static final long serialVersionUID = 8359792792844302930L;

	public abstract IDiscreteFieldMetadata getType();
	public abstract ITextFieldMetadata getNumber();
	
	public ICrossValidation getNumberByTypeCrossValidation() {
		return null;
	}
	
	public boolean hasType() {
		return getType() != null;
	}

	public boolean hasNumber() {
		return getNumber() != null;
	}


	public boolean hasNumberByTypeCrossValidation() {
		return getNumberByTypeCrossValidation() != null;
	}
}
