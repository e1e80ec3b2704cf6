/*
 * Cross validation that maps a conditional value to its list of validations;
 * FiscalIdBookingTextFieldMetaData builds it from the items that carry a dependent field.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FiscalIdByFiscalDocumentTypeCrossValidation implements ICrossValidation {
	
	private static final long serialVersionUID = -4715197914561304193L;
	
	private Map<String, List<AbstractValidation>> validations;
	
	public FiscalIdByFiscalDocumentTypeCrossValidation(Map<String, List<AbstractValidation>> validations) {
		this.validations = validations;
	}

	/**
	 * The field names, the conditional value set and equal all return fixed null or false, so only
	 * getValidations carries data.
	 */
	@Override
	public String getConditionalField() {
		return null;
	}

	@Override
	public String getValidatedField() {
		return null;
	}

	@Override
	public List<AbstractValidation> getValidations(String conditionalValue) {
		// Returns null both when the map is null and when the value has no entry.
		return validations != null ? validations.get(conditionalValue) : null;
	}

	@Override
	public Set<String> getConditionalValues() {
		return null;
	}

	@Override
	public boolean equal(String conditionalField, String validatedField) {
		return false;
	}
}
