/*
 * Contract for a form field that validates itself, returns error codes and messages, clears errors
 * and attaches to a parent.
 */
package com.ixnerex.core.ui.validatable;

import java.util.List;
import java.util.Set;

public interface ValidatableView {
	
	void setValidatableViewParent(ValidatableViewParent validatableViewParent);
	
	Set<IValidationErrorCode> validate();
	
	void setEnabled(boolean enabled);
	
	List<String> getErrorMessages();
	
	void clearErrors();
	
	Set<IValidationErrorCode> getValidationStatus();
	
	boolean isShowErrorsEnabled();

}
