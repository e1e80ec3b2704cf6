/*
 * Holds a hotel booking response: the checkout ID, risk questions, tokenization key and a booking
 * status. setCheckOutStatus keeps the raw status string for tracking and maps it onto the
 * BookingStatus enum. The is... methods then group statuses into outcomes: success, booking
 * errors, fixable card and new card.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelBookingResponse implements Serializable {

    private static final long serialVersionUID = -4428888497620552975L;

    @JsonProperty("risk_questions")
    private List<RiskQuestion> riskQuestions;

    @JsonProperty("checkout_id")
    private String checkoutId;

    @JsonProperty("booking_status")
    private BookingStatus status;

    @JsonProperty("tokenization_key")
    private TokenizationKey tokenizationKey;

    /**
     * Raw status text exactly as received, kept apart from the mapped enum and excluded from JSON.
     */
    @JsonIgnore
    private String trackingBookingStatus;
    private boolean duplicateReservation = false;

    public HotelBookingResponse() {

    }

    /**
     * Null and empty lists both count as having no questions.
     */
    public Boolean hasRiskQuestions() {
        return riskQuestions != null && !riskQuestions.isEmpty();
    }

    public List<RiskQuestion> getRiskQuestions() {
        return riskQuestions;
    }

    /**
     * Takes package risk questions and stores them converted to plain RiskQuestion objects.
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

    public enum BookingStatus {

        SUCCESS,
        BOOKING_ERROR,
        NEW_BOOKING,
        NEW_BOOKING_EXPIRED,
        NEW_BOOKING_NEW_PROVIDER,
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
         * Matches names case-insensitively, so "success" gives SUCCESS; any unmatched text gives
         * UNKNOWN_ERROR, and a null status throws NullPointerException.
         */
        public static BookingStatus find(String status) {

            String upperStatus = status.toUpperCase();

            for (BookingStatus bookingStatus : values()) {
                if (bookingStatus.name().equals(upperStatus)) {
                    return bookingStatus;
                }
            }
            return UNKNOWN_ERROR;
        }

        /**
         * The description is the constant's own name.
         */
        public String getDescription() {
            return this.name();
        }
    }

    /**
     * A failure in the booking itself, including the three NEW_BOOKING variants.
     */
    public boolean isBookingError() {
        return BookingStatus.BOOKING_ERROR.equals(status) || BookingStatus.NEW_BOOKING.equals(status) || BookingStatus.NEW_BOOKING_EXPIRED.equals(status)
                || BookingStatus.NEW_BOOKING_NEW_PROVIDER.equals(status);
    }

    public boolean isCCFixable() {
        return BookingStatus.FIX_CREDIT_CARD.equals(status);
    }

    /**
     * Both a rejected card and one with low funds call for a different card.
     */
    public boolean isCCNew() {
        return BookingStatus.NEW_CREDIT_CARD.equals(status) || BookingStatus.NEW_CREDIT_CARD_LOW_FOUNDS.equals(status);
    }

    /**
     * CONSUME_COUPON_ERROR still counts as a completed booking.
     */
    public Boolean isResponseOK() {
        return BookingStatus.SUCCESS.equals(status) || BookingStatus.CONSUME_COUPON_ERROR.equals(status);
    }

    /**
     * Sets both fields from one string, so the tracking text and the enum always stay in step.
     */
    public void setCheckOutStatus(String checkOutStatus) {
        this.trackingBookingStatus = checkOutStatus;
        this.status = BookingStatus.find(checkOutStatus);
    }

    public BookingStatus getCheckOutStatus() {
        return status;
    }

    public boolean isDuplicateReservation() {
        return duplicateReservation;
    }

    public void setDuplicateReservation(boolean duplicateReservation) {
        this.duplicateReservation = duplicateReservation;
    }

    public String getTrackingBookingStatus() {
        return trackingBookingStatus;
    }

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

}
