/*
 * Enumerates hotel error codes. Each constant pairs an Android string resource for the description
 * with an optional numeric status code. Implementing ErrorCode lets any constant create an
 * ErrorCodeException about itself. The validateRequired methods throw that exception when a
 * required value is missing.
 */
package com.ixnerex.hotels.exception;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

public enum HotelsErrorCode implements ErrorCode {

	HOTEL_NOT_AVAILABLE(R.string.htlHotelNotAvailable),
    ROOM_NOT_AVAILABLE(R.string.htlRoomNotAvailable),
    INVALID_HOTELS_SEARCH(R.string.htlInvalidHotelSearch),
    CHECKIN_DATE_INVALID(R.string.htlInvalidHotelSearch, 2380),
    CHECKIN_DATE_EXCEED_MAXIMUN_RANGE(R.string.htlInvalidHotelSearch, 2381),
    DESTINATION_NOTFOUND(R.string.htlInvalidHotelSearch, 2382),
	DESTINATION_INVALID(R.string.htlInvalidHotelSearch, 2383),
    CARD_EXPIRATION_LATER_THAN_ARRIVAL(R.string.htlCardExpirationLaterThanArrival),
    INVALID_CARD_NUMBER(R.string.htlCardDefinitionNumberInvalid, 2335),
    /**
     * The null resource makes getDescriptionResId return null for this code.
     */
    DUPLICATED_RESERVATION(null, 2366),
    HOTEL_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 2310),
    MISSING_FIELD(R.string.errorMessage, 2334),
	INVALID_ROOMPACK_CHOICES(R.string.errorMessage, 2350),
	BOOKING_ITEM_NOT_FOUND(R.string.errorMessage, 2360),
	INVALID_DOCUMENT_NUMBER(R.string.htlInvalidDocumentNumber, 2364),
	HOTEL_CATALOG_NOTFOUND(R.string.htlInvalidHotelSearch, 2384),
    ADD_REVIEW_SELECT_TRIPTYPE(R.string.htlInvalidTripType),
    ADD_REVIEW_RECOMMEND_HOTEL(R.string.htlInvalidHotelRecommend),
    ADD_REVIEW_DUPLICATED(R.string.htlDuplicatedReview, 2367),
    HOTEL_INVALID_CUPON_ERROR(R.string.errorMessage, 2320),
    HOTEL_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 2326),
    HOTEL_INVALID_CUPON_BOOKING_DATE(R.string.chkInvalidCouponBookingDateMessage, 2343),
    HOTEL_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 2327),
    ;

	/**
	 * Both may be null: statusCode for constants built with one argument, resourceId only where
	 * passed as null.
	 */
	private Integer resourceId;
	private Integer statusCode;

	private HotelsErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	/**
	 * Leaves statusCode null, so getStatusCode returns null for these constants.
	 */
	private HotelsErrorCode(Integer resourceId) {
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
		// Converts the number to text, for example 2380 becomes "2380", and null stays null.
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		// No constant carries a title resource, so this returns null for every code.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

	/**
	 * Chosen at compile time for String-typed arguments and rejects values StringUtils.isBlank
	 * reports as blank; other types go to the Object overload, which checks only for null.
	 */
	public void validateRequired(String value, Object... errorCodeParameters) {
		if (StringUtils.isBlank(value)) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}

	/**
	 * Any non-null object passes, including empty collections or strings typed as Object.
	 */
	public void validateRequired(Object value, Object... errorCodeParameters) {
		if (value == null) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
}
