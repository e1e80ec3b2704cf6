/*
 * Lists the packages error cases, each pairing a string resource with an optional numeric status
 * code, and implements jdroid's ErrorCode so a constant can build an ErrorCodeException about
 * itself. Each newErrorCodeException overload passes this constant to the exception, together with
 * format parameters, a cause or nothing. The resource is exposed as the description, while the
 * title is always null. getStatusCode turns the stored number into text, or null when a constant
 * has none.
 */
package com.ixnerex.packages.exception;

import com.ixnerex.packages.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum PackagesErrorCode implements ErrorCode {

	/**
	 * These two constants use the one-argument constructor, so their statusCode stays null and
	 * getStatusCode returns null for them.
	 */
	PACKAGES_BOOKING_CC_NEW(R.string.pkgBookingCcNew),
	PACKAGES_BOOKING_CC_FIXABLE(R.string.pkgBookingCcFix),
	PACKAGES_REJECTED_CARD(R.string.pkgCheckoutErrorRejectedCard, 1300),
	PACKAGES_INVALID_SEARCH_HASH(R.string.chkBookingTimeOutErrorMessage, 1320),
	PACKAGES_TICKET_NOT_FOUND(R.string.errorMessage, 1331),
	PACKAGES_SEARCH_PAST_DATE(R.string.pkgInvalidPackageSearch, 1310),
	PACKAGES_SEARCH_ANTICIPATION_INVALID(R.string.pkgInvalidPackageSearch, 1311),
	PACKAGES_SEARCH_OVERLAPPING_DATES(R.string.packagesMinDaysError, 1312),
	PACKAGES_SEARCH_ALTERNATIVES_CLUSTER_IS_EMPTY(R.string.pkgSearchAlternativesClusterIsEmpty, 1314),
	PACKAGES_NEW_TRIP(R.string.pkgCheckoutError, 1316),
	PACKAGES_BLACKLISTED_BIN_NUMBER(R.string.pkgCheckoutBlacklistedBinNumber, 1317),
	PACKAGES_NOT_FOUND(R.string.pkgCheckoutError, 1333),
	PACKAGES_INVOICE_INVALID_FISCAL_ID(R.string.pkgInvalidInvoiceDocument, 1355),
	PACKAGES_CARD_INVALID_FISCAL_ID(R.string.pkgInvalidCardDocument, 1356),
	PACKAGES_MAX_RETRIES(R.string.pkgMaxRetriesMessage, 1394),
	PACKAGES_NO_HOTEL_AVAILABLE(R.string.pkgHotelAvailabilityErrorMessage, 13160),
	PACKAGES_NO_ROOM_AVAILABLE(R.string.pkgHotelAvailabilityErrorMessage, 13140),
	PACKAGES_CART_NO_SELLABLE(R.string.pkgCartExpiredMessage, 13162),
	/**
	 * Several constants share one resource (every RESULT_SEARCH case shows
	 * pkgNoResultForYourSearch), so only the status code tells them apart; all codes here are
	 * distinct.
	 */
	PACKAGES_RESULT_SEARCH_NO_FLIGHT_AVAILABLE(R.string.pkgNoResultForYourSearch, 13110),
	PACKAGES_RESULT_SEARCH_FLIGHT_BLACKLIST(R.string.pkgNoResultForYourSearch, 13111),
	PACKAGES_RESULT_SEARCH_NO_AIRPORT(R.string.pkgNoResultForYourSearch, 13112),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY(R.string.pkgNoResultForYourSearch, 13132),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY_2(R.string.pkgNoResultForYourSearch, 13133),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE(R.string.pkgNoResultForYourSearch, 13135),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_AFTER_FLIGHT_SELECTION(R.string.pkgNoResultHotelAfterSelectionFlight, 13136),
	PACKAGES_TRIP_EXPIRED(R.string.pkgCartExpiredMessage, 13150),
	PACKAGES_FLIGHT_NOT_AVAILABLE(R.string.pkgCartExpiredMessage, 13165),
	PACKAGES_FLIGHT_NOT_FOUND_ERROR(R.string.pkgCartExpiredMessage, 13166),
	PACKAGES_HOTEL_NOT_AVAILABLE_FOR_FLIGHT_DATES(R.string.pkgFlightChangeDatesMessage, 13167);

	/**
	 * Boxed Integers so statusCode can stay null for constants built without a code.
	 */
	private Integer resourceId;
	private Integer statusCode;

	PackagesErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	PackagesErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		// The varargs are handed to the exception as parameters for its message.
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
		// Gives the code as decimal text, e.g. PACKAGES_INVALID_SEARCH_HASH yields "1320"; null
		// when no code was set.
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		// The single resource passed to the constructor serves as the description.
		return resourceId;
	}
}
