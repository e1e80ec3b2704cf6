/*
 * Turns an error code and a field name into display text; the base resolver returns null when
 * nothing matches.
 */
package com.ixnerex.core.ui.validatable;

public interface MessageValidatorResolver {

	String getMessage(IValidationErrorCode errorCode, String field);
}
