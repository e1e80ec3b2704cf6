/*
 * Picks the regex rules for a string from the key of the option selected in a spinner, so that a
 * value is checked against the rules of the chosen type. The rules come from the ICrossValidation
 * passed to the constructor. With no cross validation or a blank key, validate returns an empty
 * list.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * Cross validator for strings
 */
public class StringBySpinnerValueCrossValidator extends AbstractValidator<String> {

	private ValidatableSpinner<AbstractOption> spinner;
	private ICrossValidation crossValidation;

	public StringBySpinnerValueCrossValidator(final ICrossValidation crossValidation, ValidatableSpinner<AbstractOption> spinner) {
		this.spinner = spinner;
		this.crossValidation = crossValidation;
	}

	@Override
	public List<IValidationErrorCode> validate(String object) {
		List<IValidationErrorCode> errorCodes = Lists.newArrayList();
		String checkoutDocumentType = spinner.getValidableObject().getKey();
		if (hasCrossValidation() && StringUtils.isNotBlank(checkoutDocumentType)) {
			List<AbstractValidation> validations = getValidationsBy(checkoutDocumentType);
			for (final AbstractValidation validation : validations) {
				// matches tests the whole string. A failed rule adds its error code, and break
				// ends the loop only when continueOnError is false, so the codes gathered so far
				// are still returned.
				boolean valid = object.matches(validation.getRegex());
				if (!valid) {
					errorCodes.add(validation.getValidationErrorCode());
					if (!continueOnError()) {
						break;
					}
				}
			}
		}
		return errorCodes;
	}

	private boolean hasCrossValidation() {
		return crossValidation != null;
	}

	/**
	 * Whatever list the cross validation returns for the key is iterated as is.
	 */
	private List<AbstractValidation> getValidationsBy(final String spinnerValue) {
		return crossValidation.getValidations(spinnerValue);
	}
}
