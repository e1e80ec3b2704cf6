/*
 * Enumerates coupon errors with their description string resources and an optional numeric status
 * code, and builds ErrorCodeException instances that carry the constant.
 */
package com.ixnerex.checkout.exception;

import com.ixnerex.checkout.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

/**
 * Discounts errors enum
 *
 */
public enum DiscountsErrorCode implements ErrorCode {

    INVALID_COUPON_BOOKING_DATE_ERROR(R.string.chkInvalidCouponBookingDateMessage),
    /**
     * Only this constant sets a status code, so getStatusCode returns "400100" here and null for
     * INVALID_COUPON_BOOKING_DATE_ERROR.
     */
    DEFAULT_COUPON_ERROR(R.string.chkDefaultCouponErrorMessage, 400100);
	
	private Integer resourceId;
	private Integer statusCode;

	private DiscountsErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}
	
	private DiscountsErrorCode(Integer resourceId) {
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
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		// No constant defines a title, so callers get only the description resource.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

}
