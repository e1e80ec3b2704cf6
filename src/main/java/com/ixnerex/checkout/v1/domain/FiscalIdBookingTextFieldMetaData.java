/*
 * Text-field metadata for a fiscal id that splits its validations in two when they are set. Items
 * without a dependent field become the plain regex validations. Items with one are grouped by that
 * dependent value into a cross validation. Jackson fills the list through setRegexValidations and
 * reads the JSON "validations" array as FiscalIdValidation items, which is what the casts in that
 * setter depend on. The cross validation is null when no item names a dependent field.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiscalIdBookingTextFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements ITextFieldMetadata {
	
	private static final long serialVersionUID = -4310749057027223875L;
	
	/**
	 * After setRegexValidations runs, this holds only the validations whose dependent field is
	 * null.
	 */
	private List<AbstractValidation> validations;
	private ICrossValidation fiscalIdByFiscalDocumentTypeCrossValidation;

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return validations;
	}

	@Override
	@JsonProperty("validations")
	@JsonDeserialize(contentAs = FiscalIdValidation.class)
	public void setRegexValidations(List<AbstractValidation> regexValidations) {
		// The casts rely on every element being a FiscalIdValidation. Any other AbstractValidation
		// fails with ClassCastException when the helpers read its dependent field. A null list
		// throws NullPointerException in createCrossValidation's loop.
		List<FiscalIdValidation> validations = (List)regexValidations;
		this.fiscalIdByFiscalDocumentTypeCrossValidation = createCrossValidation(validations);
		this.validations = (List)extractDefaultValidations(validations);
	}
	
	/**
	 * Keeps items whose dependent field is null. An empty-string dependent field still counts as
	 * dependent, so that item goes only into the cross validation.
	 */
	private List<FiscalIdValidation> extractDefaultValidations(List<FiscalIdValidation> validations) {
		return Lists.filter(validations, new Predicate<FiscalIdValidation>() {
			
			@Override
			public Boolean apply(FiscalIdValidation input) {
				return input.dependentFieldValue == null;
			}
		});
	}
	
	public ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation() {
		return fiscalIdByFiscalDocumentTypeCrossValidation;
	}
	

	/**
	 * Maps each dependent value to its validations and keeps list order within each key. Example:
	 * items with dependent values A, null, A, B give {A: [first, third], B: [fourth]}, and the
	 * null item stays only in the default list.
	 */
	private ICrossValidation createCrossValidation(List<FiscalIdValidation> validations) {
		Map<String, List<AbstractValidation>> map = new HashMap<String, List<AbstractValidation>>();
		for (FiscalIdValidation fiscalIdValidation : validations) {
			String dependentField = fiscalIdValidation.getDependentFieldValue();
			if (dependentField != null) {
				if (!map.containsKey(dependentField)) {
					map.put(dependentField, Lists.<AbstractValidation> newArrayList());
				}
				map.get(dependentField).add(fiscalIdValidation);
			}
		}

		// Returns null rather than an empty cross validation, so callers must null-check
		// getFiscalIdByFiscalDocumentTypeCrossValidation.
		return map.isEmpty() ? null : new FiscalIdByFiscalDocumentTypeCrossValidation(map);
	}

	/**
	 * A regex validation read from JSON with optional "dependent_field" and "error_code"
	 * properties; the dependent field decides which of the two lists the item lands in.
	 */
	public static class FiscalIdValidation extends AbstractValidation {

		private static final long serialVersionUID = -220380172495012340L;

		@JsonProperty("dependent_field")
		private String dependentFieldValue;

		@JsonProperty("error_code")
		private String errorCode;

		private String regex;

		public FiscalIdValidation() {
			// Do nothing
		}

		public FiscalIdValidation(String errorCode, String regex) {
			this.errorCode = errorCode;
			this.regex = regex;
		}

		@Override
		public String getRegex() {
			return regex;
		}

		@Override
		public void setRegex(String regex) {
			this.regex = regex;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}

		@Override
		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		public String getDependentFieldValue() {
			return dependentFieldValue;
		}

		public void setDependentFieldValue(String dependentFieldValue) {
			this.dependentFieldValue = dependentFieldValue;
		}

	}
}
