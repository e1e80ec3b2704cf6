/*
 * Fails a value that differs, ignoring case, from another edit text's current text.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class EqualsIgnoreCaseComparator extends AbstractValidator<String> {

	private AbstractValidatableEditText<String> relatedEditText;

	public EqualsIgnoreCaseComparator(final AbstractValidatableEditText<String> relatedEditText) {
		this.relatedEditText = relatedEditText;
	}

	@Override
	public List<IValidationErrorCode> validate(String stringValue) {
		// The related text is read at each call, so it follows later edits; while it is empty
		// everything passes. Example: "ABC" against "abc" passes, against "abd" gives
		// INVALID_EQUALS.
		String relatedText = this.relatedEditText.getText().toString();
		if (StringUtils.isNotEmpty(relatedText) && !relatedText.equalsIgnoreCase(stringValue)) {
			return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_EQUALS);
		}
		return null;
	}

}
