package com.ixnerex.core.commons.ui.validatable;

/**
 * Base implementation for the {@link Validator} interface that indicates to not continue on error.
 *
 */
public abstract class AbstractValidator<T> implements Validator<T> {

	/**
	 * Validation stops at the first validator that reports an error unless a subclass overrides
	 * this.
	 */
	public boolean continueOnError() {
		return false;
	}

}
