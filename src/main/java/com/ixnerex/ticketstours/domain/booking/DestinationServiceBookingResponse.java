/*
 * Holds the outcome of a booking request: the checkout status, the checkout id and any risk
 * questions. setCheckOutStatus stores the raw status string for tracking and maps it to a
 * BookingStatus. The is* methods group those statuses into the cases a caller acts on, such as
 * booking errors, fixable cards, new cards and success.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DestinationServiceBookingResponse implements Serializable{

	private static final long serialVersionUID = 9185517788393491119L;

	public static enum BookingStatus {
		SUCCESS,
		BOOKING_ERROR,
		NEW_BOOKING, 
		NEW_BOOKING_EXPIRED,
		FIX_CREDIT_CARD, 
		NEW_CREDIT_CARD, 
		NEW_CREDIT_CARD_LOW_FOUNDS,
		CREDIT_CARD_ERROR,
		CREDIT_CARD_PENDING,
		BANK_SLIP_ERROR,
		RISK_QUESTIONS,
		RISK_REJECTED,
		CREDIT_CARD_CANCEL_ERROR,
		CONSUME_COUPON_ERROR,
		UNKNOWN_ERROR;

		/**
		 * Upper-cases the argument before comparing, so matching ignores case and "success" yields
		 * SUCCESS; the argument must not be null.
		 */
		public static BookingStatus find(String checkoutStatus) {
			checkoutStatus = checkoutStatus.toUpperCase();

			for (final BookingStatus status : values()) {
				if (status.name().equals(checkoutStatus)) {
					return status;
				}
			}
			// Any status that matches no constant, such as "pending_review", falls back to
			// UNKNOWN_ERROR instead of failing.
			return UNKNOWN_ERROR;
		}

		public String getDescription() {
			return this.name();
		}

	}

	@JsonProperty("risk_questions")
	private List<RiskQuestion> riskQuestions;

	@JsonProperty("booking_status")
	private BookingStatus status;

	@JsonIgnore
	private String trackingBookingStatus;

	@JsonProperty("checkout_id")
	private String checkoutId;

	public Boolean hasRiskQuestions() {
		return this.riskQuestions != null && !this.riskQuestions.isEmpty();
	}
	
	public List<RiskQuestion> getRiskQuestions() {
		return this.riskQuestions;
	}
	
	/**
	 * Takes the package-level questions and stores them converted to RiskQuestion.
	 */
	public void setRiskQuestions(List<PackageRiskQuestion> riskQuestions) {
		this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestions);
	}
	
	public String getCheckoutId() {
    	return checkoutId;
    }
	
	public void setCheckoutId(String checkoutId) {
    	this.checkoutId = checkoutId;
    }
	
	/**
	 * The two new-booking statuses also count as booking errors.
	 */
	public boolean isBookingError() {
		return BookingStatus.BOOKING_ERROR.equals(this.status) ||
			   BookingStatus.NEW_BOOKING.equals(this.status) ||
			   BookingStatus.NEW_BOOKING_EXPIRED.equals(this.status);
	}

	public boolean isCCFixable() {
		return BookingStatus.FIX_CREDIT_CARD.equals(this.status);
 	}

	public boolean isCCNew() {
		return BookingStatus.NEW_CREDIT_CARD.equals(this.status) ||
			   BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(this.status);
	}

	/**
	 * CONSUME_COUPON_ERROR is treated as an accepted response alongside SUCCESS.
	 */
	public Boolean isResponseOK() {
		return BookingStatus.SUCCESS.equals(this.status) ||
			   BookingStatus.CONSUME_COUPON_ERROR.equals(this.status);
	}

	public void setCheckOutStatus(String checkOutStatus) {
		// The raw string is kept unchanged for tracking, while status holds the mapped value.
		this.trackingBookingStatus = checkOutStatus;
		this.status = BookingStatus.find(checkOutStatus);
	}

	public BookingStatus getCheckOutStatus() {
		return this.status;
	}

	public String getBookingStatusDescription() {
		// Returns null until a status has been set.
		return this.status != null ? this.status.name() : null;
	}
	
	public String getTrackingBookingStatus() {
		return this.trackingBookingStatus;
	}

}
