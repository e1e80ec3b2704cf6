/*
 * Each constant holds a string resource for its description. The factory methods wrap the
 * constant, with parameters or a cause, in an ErrorCodeException, and the title and status code
 * getters always return null.
 */
package com.ixnerex.commons.android.exception;

import com.ixnerex.android.commons.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

/**
 * Errors of the framework itself.
 */
public enum CommonErrorCode implements ErrorCode {

	/**
	 * The Facebook session of the user is no longer valid; the user must log in again.
	 */
	FACEBOOK_SESSION_EXPIRED_ERROR(R.string.facebookSessionExpiredError);

	private Integer descriptionResId;

	private CommonErrorCode(Integer descriptionResId) {
		this.descriptionResId = descriptionResId;
	}

	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	@Override
	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}

	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	@Override
	public Integer getTitleResId() {
		// No constant has a title or a status code, so both getters return null.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return descriptionResId;
	}

	@Override
	public String getStatusCode() {
		return null;
	}
}
