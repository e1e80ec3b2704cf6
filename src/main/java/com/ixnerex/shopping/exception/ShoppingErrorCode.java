/*
 * Error codes for shopping failures, each tied to a string resource used as its description. The
 * newErrorCodeException overloads wrap the constant in an ErrorCodeException, with format
 * parameters, a cause or nothing, so callers can throw it and the UI can look up the message
 * through getDescriptionResId. No title resource is offered.
 */
package com.ixnerex.shopping.exception;

import com.ixnerex.shopping.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum ShoppingErrorCode implements ErrorCode {

	CITY_NOT_FOUND(R.string.errorMessage),
	ADD_TO_WISHLIST_ERROR(R.string.shpAddToWishlistError),
	REMOVE_FROM_WISHLIST_ERROR(R.string.shpRemoveFromWishlistError);

	/**
	 * String resource id returned as the description; every constant here sets it through the
	 * one-argument constructor.
	 */
	private Integer resourceId;
	private Integer statusCode;

	private ShoppingErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	private ShoppingErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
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
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

	@Override
	public String getStatusCode() {
		// Turns the numeric code into text and returns null when no status code was given to the
		// constructor.
		return statusCode != null ? statusCode.toString() : null;
	}
}
