package com.ixnerex.core.commons.ui.validatable;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * A generic entity that validates fields. The {@link #continueOnError()} method indicates when it should stop the validation
 * process. 
 * 
 */
public interface Validator<T> {

	/**
	 * Indicates if when this validator emits an error, the process of validations should continue.
	 * 
	 * @return true or false depending when the validation process should continue.
	 */
	boolean continueOnError();

	/**
	 * Validates the passed {@link T}
	 * 
	 * @param t {@link T} to be validated.
	 * @return a list of {@link IValidationErrorCode} that notifies of what didn't go well within the validation.
	 */
	List<IValidationErrorCode> validate(T t);

}
