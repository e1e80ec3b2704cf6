/*
 * Supplies the first name from a live edit text, read at each validation; built without one, the
 * first name is null and only the last name counts.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;

public class FullNameEditTextPassengerValidator extends AbstractFullNamePassengerValidator {

	private AbstractValidatableEditText<String> firstName;

	public FullNameEditTextPassengerValidator(int maxLenght, AbstractValidatableEditText<String> firstName) {
		super(maxLenght);
		this.firstName = firstName;
	}

	public FullNameEditTextPassengerValidator(int maxLenght) {
		super(maxLenght);
	}

	@Override
	public String getFirstName() {
		return firstName != null ? firstName.getText().toString() : null;
	}

}
