/*
 * Lists account error cases, each pairing an optional message resource with an optional numeric
 * status code. The factory methods wrap a constant into an ErrorCodeException. The
 * validateRequired helpers throw that exception when a value is missing.
 */
package com.ixnerex.account.exception;

import com.ixnerex.account.R;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum AccountErrorCode implements ErrorCode {

    /**
     * Constants built with one argument leave statusCode null.
     */
    EMPTY_TRANSACTION_ID(R.string.accTransactionIdEmpty),
    EMPTY_TRANSACTION_EMAIL(R.string.accEmailEmpty),
    INVALID_TRANSACTION_EMAIL(R.string.accEmailInvalid),
    INVALID_TRANSACTION_ID(R.string.accLoginInvalid, 1252),
	EMAIL_ALREADY_EXISTS(R.string.accEmailAlreadyExists, 1220),
	EMAIL_ALREADY_ASSOCIATED(R.string.accEmailAlreadyAssociated, 1221),
	EMAIL_NOT_EXISTS(R.string.accUnassociatedEmail, 1229),
	/**
	 * This shares its message resource with EMAIL_NOT_EXISTS; the two differ only in status code.
	 */
	EMAIL_NOT_CONFIRMED(R.string.accUnassociatedEmail, 1228),
	EMAIL_NOT_FOUND(R.string.accEmailNotFound, 1203),
	INVALID_LOGIN(R.string.accWrongUserOrPassword, 1204),
	/**
	 * This has neither a message nor a status code, so both getters return null.
	 */
	AUTHORIZATION_ERROR(null),
	ACCESS_TOKEN_INVALID(null, 1207),
	FACEBOOK_ACCESS_ERROR(null, 1201),
	GOOGLE_ACCESS_ERROR(null, 1202),
	FACEBOOK_SESSION_TOKEN_HAS_EXPIRED(R.string.accFacebookLoginErrorTokenExpired, 1210),
	FACEBOOK_EMAIL_PERMISSION_REQUIRED(R.string.accFacebookLoginErrorEmailPermissionRequired, 1211),
	FACEBOOK_PROFILE_NOT_HAVE_EMAIL(R.string.accFacebookLoginErrorUserNotHaveEmail, 1212),
	USER_WAS_NOT_CONFIRMED_YET(R.string.accUserWasNotConfirmedYet, 1219),
	RECOVER_PASSWORD_AND_USER_WAS_NOT_CONFIRMED_YET(R.string.accUserWasNotConfirmedYet, 1222),
	/**
	 * This has a status code but no message resource.
	 */
	ALERT_AUTHORIZATION_ERROR(null, 11001);
	
	private Integer resourceId;
	private Integer statusCode;
	
	AccountErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}
	
	AccountErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}
	
	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	@Override
	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}

	@Override
	public String getStatusCode() {
		// For example, 1252 becomes "1252", and a code built without one gives null.
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		// No constant carries a title; the only text is the description.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return this.resourceId;
	}

	/**
	 * Overloads are chosen at compile time: a String argument comes here, so null, empty and
	 * whitespace all throw. The same String typed as Object goes to the null-only check.
	 */
	public void validateRequired(String value, Object... errorCodeParameters) {
		if (StringUtils.isBlank(value)) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
	
	/**
	 * Only null throws; empty strings and collections pass.
	 */
	public void validateRequired(Object value, Object... errorCodeParameters) {
		if (value == null) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
}
