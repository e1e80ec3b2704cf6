/*
 * Text field metadata that carries a list of regex validations, each pairing a pattern with an
 * error code. Jackson fills the list from the "validations" key and builds each element as the
 * nested Validation class.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class DefaultBookingTextFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements ITextFieldMetadata {

	private static final long serialVersionUID = -4310749057027223875L;
	private List<AbstractValidation> validations;

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return validations;
	}

	/**
	 * The declared element type is AbstractValidation, so contentAs tells Jackson to create each
	 * element as Validation.
	 */
	@Override
	@JsonProperty("validations")
	@JsonDeserialize(contentAs = Validation.class)
	public void setRegexValidations(List<AbstractValidation> regexValidations) {
		this.validations = regexValidations;
	}

	/**
	 * Concrete validation read from JSON, with the error code taken from the "error_code" key. The
	 * no-argument constructor lets Jackson instantiate it, and the two-argument form is for
	 * building one in code.
	 */
	public static class Validation extends AbstractValidation {

		private static final long serialVersionUID = -220380172495012340L;

		public Validation() {
		}
		
		public Validation(String errorCode, String regex) {
			this.errorCode = errorCode;
			this.regex = regex;
		}

		@JsonProperty("error_code")
		private String errorCode;
		private String regex;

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

	}

}
