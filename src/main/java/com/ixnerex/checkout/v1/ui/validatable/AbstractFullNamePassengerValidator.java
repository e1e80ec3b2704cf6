/*
 * Rejects a last name when it, joined to the first name supplied by the subclass, would exceed the
 * maximum length.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public abstract class AbstractFullNamePassengerValidator extends AbstractValidator<String> {

	private int maxLenght;

	public AbstractFullNamePassengerValidator(int maxLenght) {
		this.maxLenght = maxLenght;
	}

	/**
	 * The +1 counts one separator; a null first name adds nothing. Example: limit 10, last name of
	 * 5 and first name of 3 give 9 and pass; passing returns null.
	 */
	@Override
	public List<IValidationErrorCode> validate(String lastName) {
		int fullNameLength = lastName.length();
		if (getFirstName() != null) {
			fullNameLength += getFirstName().length() + 1;
		}
		return fullNameLength > this.maxLenght ? Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FULL_NAME_LENGHT) : null;
	}

	public abstract String getFirstName();

}
