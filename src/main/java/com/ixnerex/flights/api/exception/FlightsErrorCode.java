/*
 * Lists flight-specific error codes. Each one pairs an Android string resource for its message
 * with a numeric status code, and each value can create ErrorCodeException instances that refer to
 * itself. Several codes share one message resource, for example the four booking time-out codes,
 * so only the status code tells them apart. Status numbers are not declared in ascending order, so
 * new values cannot be chosen by looking at the last entry.
 */
package com.ixnerex.flights.api.exception;

import com.ixnerex.flights.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum FlightsErrorCode implements ErrorCode {

	FLIGHT_DATES_IN_THE_PAST(R.string.flgInvalidFlightSearch, 1000),
	FLIGHT_ANTICIPATION_DAYS(R.string.flgInvalidFlightSearch,1001),
	FLIGHT_OVERLAPPING_DATES(R.string.flgInvalidFlightSearch,1002),
	CITY_HAS_NO_AIRPORT(R.string.errorMessage,1050),
	CITY_NOT_FOUND(R.string.errorMessage,1051),
	ORIGIN_SAME_AS_DESTINY(R.string.flgOriginSameAsDestiny,1052),
	INVALID_PASSENGER_NAMES_LENGTH(R.string.flgFistAndLastNameTooLong, 1006),
	INVALID_DOCUMENT_NUMBER(R.string.flgDocumentDefinitionNumberInvalid, 1007),
	INVALID_PASSENGER_FIRST_NAMES_LENGTH(R.string.flgFirstNameTooLong, 1009),
	INVALID_PASSENGER_LAST_NAMES_LENGTH(R.string.flgLastNameTooLong, 1008),
	ITINERARY_NOT_FOUND(R.string.chkBookingTimeOutErrorMessage, 1017),
	EXPIRED_TICKET(R.string.chkBookingTimeOutErrorMessage, 1003),
	ITINERARY_EXPIRED(R.string.chkBookingTimeOutErrorMessage, 1018),
	FLIGHT_INVALID_ITINERARY(R.string.chkBookingTimeOutErrorMessage, 1061),
	FLIGHT_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 1010),
	FLIGHT_BOOKING_IN_PROGRESS(R.string.flgBookingSuccessMessage, 1045),
  FLIGHT_SEARCH_AFTER_45_DAYS_IN_VENEZUELA(R.string.flgInvalidFlightSearch, 1054),
  FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY(R.string.flgInvalidCreditCardFromOtherCountry,1062), 
	// Wish list exceptions
	WHISLIST_INVALID_ITINERARY(null, 1004),
	WHISLIST_CODE_NOT_FOUND(R.string.errorMessage, 1005),
	// Invalid coupon
	FLIGHT_INVALID_CUPON_ERROR(R.string.errorMessage, 1020),
	FLIGHT_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 1026),
	FLIGHT_INVALID_CUPON_BOOKING_DATE(R.string.chkInvalidCouponBookingDateMessage, 1043),
  FLIGHT_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 1027);

	private Integer resourceId;
	private Integer statusCode;

	private FlightsErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	/**
	 * Leaves statusCode null, and in that case getStatusCode returns null instead of text.
	 */
	private FlightsErrorCode(Integer resourceId) {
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
		// Turns the number into its decimal text, so ORIGIN_SAME_AS_DESTINY with 1052 gives
		// "1052".
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		// No constant defines a title resource, so this is null for every code.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		// The message resource given to the constant, for example flgOriginSameAsDestiny for
		// ORIGIN_SAME_AS_DESTINY.
		return resourceId;
	}
}
