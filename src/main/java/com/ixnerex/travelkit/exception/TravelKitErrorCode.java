/*
 * Lists the app's error codes, each tied to a string resource used as the error description, and
 * builds ErrorCodeException instances from them. Only FLIGHT_NOT_FOUND carries a numeric status
 * code; the others leave it null, so getStatusCode returns null for them. The validateRequired
 * helpers throw the code's exception when a required value is missing.
 */
package com.ixnerex.travelkit.exception;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum TravelKitErrorCode implements ErrorCode {

	FLIGHT_NOT_FOUND(R.string.kitFlightNotFoundMessage, 1520),
	AIRLINE_NOT_FOUND(R.string.kitNoAirlineMatchingInput),
	POSITIVE_VALUE(R.string.kitPossitiveField);


	private Integer resourceId;
	private Integer statusCode;

	private TravelKitErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	private TravelKitErrorCode(Integer resourceId) {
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
		// Turns the number into text, so 1520 becomes "1520".
		return statusCode != null ? statusCode.toString() : null;
	}
	
	@Override
	public Integer getTitleResId() {
		// No code here has a title, only a description.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}
	
	/**
	 * Also rejects blank strings, not only null ones; overload resolution uses the argument's
	 * declared type, so only a value declared as String reaches this check.
	 */
	public void validateRequired(String value, Object... errorCodeParameters){
		if(StringUtils.isBlank(value)){
			throw newErrorCodeException(errorCodeParameters);
		}
	}
	
	public void validateRequired(Object value, Object... errorCodeParameters){
		if(value == null){
			throw newErrorCodeException(errorCodeParameters);
		}
	}
}
