/*
 * Enumerates checkout errors, each tied to a string resource used as its description, and builds
 * ErrorCodeException instances that carry the constant. No constant has a title resource, and
 * every constant here uses the one-argument constructor.
 */
package com.ixnerex.checkout.exception;

import com.ixnerex.checkout.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

/**
 * Checkout errors enum
 *
 */
public enum CheckoutErrorCode implements ErrorCode {

	REQUIRED_FIELD_RISK(R.string.requiredField),
    BOOKING_CC_FIXABLE(R.string.chkBookingMessageCcFixable),
    BOOKING_CC_NEW(R.string.chkBookingMessageCcNew),
    BOOKING_TIMEOUT_ERROR(R.string.chkBookingTimeOutErrorMessage),
	/**
	 * DVAULT_INVALID_CARD_TOKENIZATION and DVAULT_NO_TOKEN_KEY share one message, so they differ
	 * only by constant, not by the text shown.
	 */
	DVAULT_INVALID_CARD_TOKENIZATION(R.string.chkDVaultUnrecoverableError),
	DVAULT_NO_TOKEN_KEY(R.string.chkDVaultUnrecoverableError),
	TEST_INVALID_PASSENGER_NAME(R.string.chkTestInvalidPassengerName),
	TEST_INVALID_CARD_OWNER_NAME(R.string.chkTestInvalidCardOwnerName),
	TEST_INVALID_CARD_NUMBER(R.string.chkTestInvalidCardNumber),
	TEST_INVALID_CARD_TYPE(R.string.chkTestInvalidCardType),
	TEST_INVALID_CONTACT_EMAIL(R.string.chkTestInvalidContactEmail);
	
	private Integer resourceId;
	/**
	 * Stays null unless the two-argument constructor is used, which no constant here does.
	 */
	private Integer statusCode;

	private CheckoutErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}
	
	private CheckoutErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public ErrorCodeException newErrorCodeException(Object... parameters) {
		return new ErrorCodeException(this, parameters);
	}

	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	@Override
	public ErrorCodeException newErrorCodeException(Throwable exception) {
		return new ErrorCodeException(this, exception);
	}
	
	@Override
	public String getStatusCode() {
		// Because no status code is set, this returns null for every constant; a code of 500 would
		// come back as "500".
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

}
