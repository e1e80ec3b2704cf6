/*
 * Checks an identifier string with dashes removed: it must be 11 digits and pass
 * AFIPUtils.validateCuitOrCuil.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CuilCuitValidator extends AbstractValidator<String> {

	@Override
	public List<IValidationErrorCode> validate(String object) {
		List<IValidationErrorCode> validationErrorCodes = null;
		// Blank input returns null and passes. Dashes go first, so "dd-dddddddd-d" counts as 11
		// long; the checks short-circuit, so AFIPUtils only sees 11-character numeric strings.
		if (StringUtils.isNotBlank(object)) {
			object = Sanitizer.removeDashes(object);
			if (object.length() != 11 || !StringUtils.isNumeric(object) || !AFIPUtils.validateCuitOrCuil(object)) {
				validationErrorCodes = Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FIELD);
			}
		}
		return validationErrorCodes;
	}

}
