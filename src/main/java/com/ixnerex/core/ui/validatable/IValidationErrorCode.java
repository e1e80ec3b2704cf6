/*
 * Defines the error codes validators report, as an interface so other code can add its own codes,
 * with four built-in enum values exposed as constants. Enum values are single instances, so they
 * work as map keys and set members; each getErrorCode returns text matching the constant's name.
 */
package com.ixnerex.core.ui.validatable;

public interface IValidationErrorCode {

	enum  DefaultValidationErrorCode implements IValidationErrorCode {
		REQUIRED_EMPTY("REQUIRED_EMPTY"),
		INVALID_EQUALS("INVALID_EQUALS"),
		INVALID_FIELD("INVALID_FIELD"),
		INVALID_LENGTH("INVALID_LENGTH");

		private String errorCode;

		private DefaultValidationErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}
	}
	
	IValidationErrorCode REQUIRED_EMPTY = DefaultValidationErrorCode.REQUIRED_EMPTY;
	IValidationErrorCode INVALID_EQUALS = DefaultValidationErrorCode.INVALID_EQUALS;
	IValidationErrorCode INVALID_FIELD = DefaultValidationErrorCode.INVALID_FIELD;
	IValidationErrorCode INVALID_LENGTH = DefaultValidationErrorCode.INVALID_LENGTH;
	
	String getErrorCode();

}
