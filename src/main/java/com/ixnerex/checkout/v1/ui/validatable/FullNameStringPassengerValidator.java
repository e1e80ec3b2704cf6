/*
 * Supplies a fixed first name given at construction; a null one makes only the last name count.
 */
package com.ixnerex.checkout.v1.ui.validatable;

public class FullNameStringPassengerValidator extends AbstractFullNamePassengerValidator {

	private String firstName;

	public FullNameStringPassengerValidator(int maxLenght, String firstName) {
		super(maxLenght);
		this.firstName = firstName;
	}

	@Override
	public String getFirstName() {
		return this.firstName;
	}

}
