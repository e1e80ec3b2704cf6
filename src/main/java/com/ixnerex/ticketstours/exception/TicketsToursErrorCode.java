/*
 * Error codes for the tickets and tours flows, each pairing a string resource used as the error
 * description with a numeric status code. Each constant also acts as a factory for
 * ErrorCodeException instances that carry the constant itself, plus optional parameters or a
 * cause.
 */
package com.ixnerex.ticketstours.exception;

import com.ixnerex.ticketstours.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum TicketsToursErrorCode implements ErrorCode {

    DESTINATION_SERVICES_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 2103),

    DESTINATION_SERVICES_BOOKING_CAR_REJECTED(R.string.tktBookingCardRejected, 2170),

    DESTINATION_SERVICES_BOOKING_AVAILABILITY_NOT_FOUND(R.string.tktBookingAbailabilityNotFound, 2173),

    DESTINATION_SERVICES_BOOKING_BOOKING_CARD_MAX_ATTEMPTS(R.string.tktBookingCardMaxAttemps, 2175),

    DESTINATION_SERVICES_BOOKING_BOOKING_INVALID_DOCUMENT_TYPE(R.string.tktBookingInvalidDocumentType, 2177);

    /**
     * String resource id returned as the description; every constant declared here sets it.
     */
    private Integer resourceId;
    /**
     * Numeric code exposed as text by getStatusCode; stays null when the one-argument constructor
     * is used.
     */
    private Integer statusCode;

    TicketsToursErrorCode(Integer resourceId, Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }

    TicketsToursErrorCode(Integer resourceId) {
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
    public ErrorCodeException newErrorCodeException(Throwable cause) {
        return new ErrorCodeException(this, cause);
    }

    @Override
    public String getStatusCode() {
        // Converts the number to text, so DESTINATION_SERVICES_BOOKING_AVAILABILITY_NOT_FOUND
        // yields "2173", and a missing code yields null rather than "null".
        return statusCode != null ? statusCode.toString() : null;
    }

    @Override
    public Integer getTitleResId() {
        // No constant defines a title, so callers only get the description resource.
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }
}
