package com.ixnerex.checkout.v1.domain.validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Rules for one field that apply only when another field holds one of the conditional values.
 */
public interface ICrossValidation extends Serializable {

	public String getValidatedField();
	
	public Set<String> getConditionalValues();
	
	public String getConditionalField();
	
	public List<AbstractValidation> getValidations(final String value);
	
	/**
	 * Implementations decide whether the given conditional and validated fields are this validation's.
	 */
	public boolean equal(String conditionalField, String validatedField);
	
}
