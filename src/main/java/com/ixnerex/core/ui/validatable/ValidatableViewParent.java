/*
 * Container told when a child's validation changes, supplying children a MessageValidatorResolver.
 */
package com.ixnerex.core.ui.validatable;

public interface ValidatableViewParent {

	void onChildValidationUpdate();

	MessageValidatorResolver getMessageValidatorResolver();
}
