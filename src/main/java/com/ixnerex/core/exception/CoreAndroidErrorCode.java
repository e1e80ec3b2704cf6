/*
 * Error codes whose description is a string resource, except AUTHENTICATION_ERROR, which has none.
 * Each constant builds ErrorCodeExceptions that point back to itself. It also offers validate
 * helpers that throw such an exception when a string is blank, an object is null, or no string in
 * a list is filled. The title resource is null for every constant. Every constant uses the
 * one-argument constructor, so getStatusCode also returns null for each of them.
 */
package com.ixnerex.core.exception;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

import java.util.List;

public enum CoreAndroidErrorCode implements ErrorCode {
	

	REQUIRED_FIELD(R.string.requiredField),
	REQUIRED_ANY_FIELD_TWO_OPTIONS(R.string.requiredAnyFieldTwoOptions),
	
	CITY_NOT_FOUND(R.string.errorMessage),
	
	/**
	 * Null resource id, so getDescriptionResId returns null for this constant.
	 */
	AUTHENTICATION_ERROR(null);
	
	private Integer resourceId;
	private Integer statusCode;
	
	private CoreAndroidErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}
	
	/**
	 * Leaves statusCode null, so getStatusCode returns null for constants built this way.
	 */
	private CoreAndroidErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * @see com.jdroid.java.exception.ErrorCode#newErrorCodeException(Object....)
	 */
	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	/**
	 * @see com.jdroid.java.exception.ErrorCode#newErrorCodeException()
	 */
	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	/**
	 * @see com.jdroid.java.exception.ErrorCode#newErrorCodeException(java.lang.Throwable)
	 */
	@Override
	public ErrorCodeException newErrorCodeException(Throwable cause) {
		return new ErrorCodeException(this, cause);
	}
	
	/**
	 * @see com.jdroid.java.exception.ErrorCode#getStatusCode()
	 */
	@Override
	public String getStatusCode() {
		// Converts the number to its decimal text, e.g. 401 becomes "401"; a null status stays
		// null.
		return statusCode != null ? statusCode.toString() : null;
	}

	/**
	 * @see com.jdroid.java.exception.ErrorCode#getTitleResId()
	 */
	@Override
	public Integer getTitleResId() {
		return null;
	}
		
	/**
	 * @see com.jdroid.java.exception.ErrorCode#getDescriptionResId()
	 */
	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}
	
	/**
	 * Validates a required field
	 * 
	 * @param field
	 * @param errorCodeParameters
	 */
	public void validateRequired(String field, Object... errorCodeParameters) {
		// The parameters are only carried into the exception, for use when the message is built.
		if (StringUtils.isBlank(field)) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
	
	/**
	 * Validates a required field
	 * 
	 * @param field
	 * @param errorCodeParameters
	 */
	public void validateRequired(Object field, Object... errorCodeParameters) {
		if (field == null) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
	
	/**
	 * Validates that any of the fields is set
	 * 
	 * @param fields
	 * @param errorCodeParameters
	 */
	public void validateRequiredAny(List<String> fields, Object... errorCodeParameters) {
		// Returns at the first non-blank entry; e.g. ["", "Lima"] passes on the second element,
		// while an empty list or all-blank entries fall through to the throw, and a null list
		// throws NullPointerException at the loop.
		for (String field : fields){
			if (!StringUtils.isBlank(field)) {
				return;
			}
		}
		throw newErrorCodeException(errorCodeParameters);
	}
}
