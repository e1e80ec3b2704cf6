/*
 * Maps each app error code to a description string resource and an optional numeric status. It
 * builds ErrorCodeException instances that carry the code, with parameters or a cause.
 */
package com.ixnerex.exception;

import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

/**
 * Error codes of the app itself, outside its modules and the core; AppLibApplication registers them with the core
 * ones, and the mapi response validators match a failed response's code against their status codes. The app has no
 * codes of its own: every error it shows comes from the core's or a module's codes.
 */
public enum AndroidErrorCode implements ErrorCode {
	/**
	 * The lone semicolon ends an empty constant list. New constants go before it, each written as
	 * (resourceId, statusCode).
	 */
	;

	private Integer resourceId;
	private Integer statusCode;

	private AndroidErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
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
	public ErrorCodeException newErrorCodeException(Throwable cause) {
		return new ErrorCodeException(this, cause);
	}

	@Override
	public String getStatusCode() {
		// The status is returned as text, so 401 becomes "401". A null status gives null rather
		// than the text "null".
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		// No title resource: only the description comes from resourceId.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}
}
