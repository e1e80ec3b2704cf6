/*
 * Checkout-specific validation error codes, each carrying the string it reports. Also looks up a
 * code string across both the default codes and these.
 */
package com.ixnerex.checkout.v1.domain.validation;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public enum ValidationErrorCode implements IValidationErrorCode {

	INVALID_FULL_NAME_LENGHT("INVALID_FULL_NAME_LENGHT"),
	INVALID_REPEAT_DOCUMENT_NUMBER("INVALID_REPEAT_DOCUMENT_NUMBER"),
	/**
	 * The reported code differs from the constant's name, so lookups must use CUITCUIL_VALIDATION.
	 */
	INVALID_CUIT_CUIL("CUITCUIL_VALIDATION"),
	INVALID_NAME("INVALID_NAME"),
	INVALID_DRIVER_AGE("INVALID_DRIVER_AGE"), 
	INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD("INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD"),
	INVALID_POSTAL_CODE("INVALID_POSTAL_CODE");
	private String errorCode;
	
	private static List<IValidationErrorCode> validationsErrorCodes;
	
	private ValidationErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
	
	public static boolean isRequiredEmpty(Set<IValidationErrorCode> errors){
		// True only when REQUIRED_EMPTY is the sole error in the set.
		return errors.contains(REQUIRED_EMPTY) && errors.size() == 1;
	}
	
	public static IValidationErrorCode findByErrorCode(String errorCode) {
		// Built once on the first lookup, with the defaults ahead of these, so a default with the
		// same string would win; unknown strings return null.
		if (validationsErrorCodes == null) {
			validationsErrorCodes = Lists.newArrayList();
			validationsErrorCodes.addAll(Arrays.asList(DefaultValidationErrorCode.values()));
			validationsErrorCodes.addAll(Arrays.asList(values()));
		}
		
		for (IValidationErrorCode validationErrorCode : validationsErrorCodes) {
			if (validationErrorCode.getErrorCode().equals(errorCode)) {
				return validationErrorCode;
			}
		}
		
		return null;
	}
	
}
