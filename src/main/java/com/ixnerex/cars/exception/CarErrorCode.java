/*
 * Lists the car-domain error codes, each pairing a description resourceId with an optional numeric
 * status code. It builds ErrorCodeException instances that carry the constant. Callers read the
 * pair back through the ErrorCode accessors: the number comes back as a string and the title is
 * null for every constant.
 */
package com.ixnerex.cars.exception;

import com.ixnerex.cars.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum CarErrorCode implements ErrorCode {

	CAR_INVALID_PICKUP_DATE(R.string.carInvalidPickupDate, 2580),
	CAR_INVALID_DATE_AFTER_A_YEAR(R.string.carInvalidDateAfterAYear, 2581),

	/**
	 * These two constants share one description but keep distinct status codes, 2552 and 2553, so
	 * callers can still tell them apart.
	 */
	CAR_ITEM_NOT_FOUND(R.string.carBookingItemNotFound, 2552),
	CAR_SESSION_NOT_FOUND(R.string.carBookingItemNotFound, 2553),
	NEW_TC_MAX_RETRIES(R.string.carBookingNewTcMaxRetries, 2522),
	/**
	 * This constant has a null resourceId, so getDescriptionResId returns null for it.
	 */
	INVALID_OPERATION(null, 2551),
	INVALID_DOCUMENT_NUMBER(R.string.carDocumentDefinitionNumberInvalid, 2563),
	/**
	 * This constant uses the one-argument constructor, so its statusCode stays null and
	 * getStatusCode returns null for it.
	 */
	BOOKING_CAR_RISK_QUESTION_FORCED_ERROR(R.string.carRiskQuestionsForcedError);

	private Integer resourceId;
	private Integer statusCode;

	private CarErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	private CarErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}

	@Override
	public String getStatusCode() {
		// The number becomes its decimal text, e.g. 2580 gives "2580".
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
