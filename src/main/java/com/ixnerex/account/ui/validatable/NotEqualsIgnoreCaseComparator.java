/*
 * Rejects a value that equals the current text of a related edit text, ignoring case. The text is
 * read at validation time, so later edits to that field are taken into account.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class NotEqualsIgnoreCaseComparator extends AbstractValidator<String> {
	
	private AbstractValidatableEditText<String> relatedEditText;
	
	public NotEqualsIgnoreCaseComparator(AbstractValidatableEditText<String> relatedEditText) {
		this.relatedEditText = relatedEditText;
	}
	
	
	@Override
	public List<IValidationErrorCode> validate(String stringToCompare) {
		String otherString = relatedEditText.getText().toString();
		// An empty related field never raises the error. For example, related text "Pass1" and
		// input "pass1" yield INVALID_EQUALS.
		return StringUtils.isNotEmpty(otherString) && otherString.equalsIgnoreCase(stringToCompare) ? Lists.newArrayList(IValidationErrorCode.INVALID_EQUALS) : null;
	}
	
}
