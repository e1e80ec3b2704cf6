/*
 * Checks that a value equals, ignoring case, a fixed string captured at construction.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class StringEqualsValidator extends AbstractValidator<String> {
	
	private String otherString;
	
	public StringEqualsValidator(String otherString) {
		this.otherString = otherString;
	}
	
	
	@Override
	public List<IValidationErrorCode> validate(String stringToCompare) {
		// An empty or null value always passes, so INVALID_EQUALS appears only once something is
		// entered. With other "abc", the input "ABC" passes and "abd" fails.
		return StringUtils.isNotEmpty(stringToCompare) && !stringToCompare.equalsIgnoreCase(otherString) ? Lists.newArrayList(IValidationErrorCode.INVALID_EQUALS) : null;
	}
	
}
