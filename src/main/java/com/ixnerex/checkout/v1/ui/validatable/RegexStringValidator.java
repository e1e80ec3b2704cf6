/*
 * Checks a string against a list of regex rules and returns the error code of each rule it fails.
 * Blank input returns an empty list, and continueOnError decides whether checking stops at the
 * first failure.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class RegexStringValidator extends AbstractValidator<String> {

	private List<AbstractValidation> validations;

	public RegexStringValidator(final List<AbstractValidation> validations) {
		this.validations = validations;
	}

	@Override
	public List<IValidationErrorCode> validate(String object) {
		List<IValidationErrorCode> errorCodes = Lists.newArrayList();
		if (StringUtils.isNotBlank(object)) {
			for (final AbstractValidation validation : validations) {
				// matches needs the whole string to match, so a rule of [0-9]+ rejects "12a".
				boolean valid = object.matches(validation.getRegex());
				if (!valid) {
					errorCodes.add(validation.getValidationErrorCode());
					if (!continueOnError()) {
						return errorCodes;
					}
				}
			}
		}

		return errorCodes;
	}
}
