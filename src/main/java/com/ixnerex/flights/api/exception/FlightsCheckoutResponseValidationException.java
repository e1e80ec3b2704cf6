/*
 * Exception that carries a message and the list of validation causes from a checkout response.
 * Each instance turns off the trackable flag it inherits when it is constructed. The causes list
 * can be replaced later through its setter.
 */
package com.ixnerex.flights.api.exception;

import com.ixnerex.core.api.ErrorValidationCauses;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class FlightsCheckoutResponseValidationException extends AbstractException {

	private static final long serialVersionUID = -1165226174367435109L;

	/**
	 * Stores the caller's list reference directly and can be null if null is passed.
	 */
	private List<ErrorValidationCauses> validationCauses;

	public FlightsCheckoutResponseValidationException(String message, List<ErrorValidationCauses> validationCauses) {
		super(message);
		// Switches off the trackable flag inherited from AbstractException for every instance.
		setTrackable(false);
		this.validationCauses = validationCauses;
	}

	public List<ErrorValidationCauses> getValidationCauses() {
		return validationCauses;
	}

	public void setValidationCauses(List<ErrorValidationCauses> validationCauses) {
		this.validationCauses = validationCauses;
	}

}
