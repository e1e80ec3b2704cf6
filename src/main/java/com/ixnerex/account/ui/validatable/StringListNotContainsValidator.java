/*
 * Rejects, with INVALID_EQUALS, a null value or a value that appears in a fixed list of strings.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class StringListNotContainsValidator extends AbstractValidator<String> {
	
	private List<String> anotherStrings;
	
	public StringListNotContainsValidator(List<String> anotherStrings) {
		this.anotherStrings = anotherStrings;
	}
	
	
	@Override
	public List<IValidationErrorCode> validate(String stringToCompare) {
		// List.contains uses String.equals, which is case-sensitive, so "Foo" in the list does not
		// block "foo".
		return stringToCompare == null || anotherStrings.contains(stringToCompare) ? Lists.newArrayList(IValidationErrorCode.INVALID_EQUALS)
		        : null;
	}
	
}
