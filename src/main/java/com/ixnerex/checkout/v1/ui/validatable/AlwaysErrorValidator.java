/*
 * Fails every input, null included, with one INVALID_FIELD code, so a field using it can never
 * pass.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class AlwaysErrorValidator extends AbstractValidator<String> {

	@Override
	public List<IValidationErrorCode> validate(String object) {
		return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_FIELD);
	}

}
