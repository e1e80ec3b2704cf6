/*
 * A regex validation paired with an error code string, which getValidationErrorCode maps to an
 * IValidationErrorCode. ValidationErrorCode.findByErrorCode is tried first. Codes it does not find
 * become INVALID_LENGTH when they start with that constant's code, and INVALID_FIELD otherwise.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.io.Serializable;

public abstract class AbstractValidation implements Serializable{
	private static final long serialVersionUID = 2340792480722350641L;

	public abstract String getRegex();
	public abstract String getErrorCode();
	
	public abstract void setRegex(String regex);
	public abstract void setErrorCode(String errorCode);
	
	public IValidationErrorCode getValidationErrorCode() {
		return findValidationErrorCode(getErrorCode());
	}

	private IValidationErrorCode findValidationErrorCode(String errorCode) {
		IValidationErrorCode validationErrorCode = ValidationErrorCode.findByErrorCode(errorCode);
		if(validationErrorCode == null){
			// Prefix match: a code such as INVALID_LENGTH's code followed by extra text still maps
			// to INVALID_LENGTH. If the lookup finds nothing and the code is null, the result is
			// INVALID_FIELD.
			if(getErrorCode() != null && getErrorCode().startsWith(IValidationErrorCode.INVALID_LENGTH.getErrorCode())){
				validationErrorCode = IValidationErrorCode.INVALID_LENGTH;
			} else {
				validationErrorCode = IValidationErrorCode.INVALID_FIELD;
			}
		}
		return validationErrorCode;
	}

	
}
