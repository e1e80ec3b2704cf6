package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAddressMetaData;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class CarBookingResponse implements Serializable {

    private static final long serialVersionUID = -6394209101631900417L;

    @JsonProperty("checkout_id")
    private String checkoutId;

    private String message;

    @JsonIgnore
    private String trackingBookingStatus;

    @JsonProperty("booking_status")
    private CarWorkflowStatus bookingStatus;

    @JsonProperty("billing_address")
    private DefaultAddressMetaData billingAddress;

    @JsonProperty("risk_questions")
    private List<RiskQuestion> riskQuestions;

    @JsonProperty("description")
    private String collectDescription;

    /**
     * @return the checkoutId
     */
    public String getCheckoutId() {
        return checkoutId;
    }

    /**
     * @param checkoutId the checkoutId to set
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param bookingStatus the bookingStatus to set
     */
    public void setBookingStatus(String bookingStatus) {
        // The raw status text is kept for tracking, while the parsed enum drives the checks below.
        this.trackingBookingStatus = bookingStatus;
        this.bookingStatus = CarWorkflowStatus.findByName(bookingStatus);
    }

    /**
     * @return the billingAddress
     */
    public DefaultAddressMetaData getBillingAddress() {
        return billingAddress;
    }

    /**
     * @param billingAddress the billingAddress to set
     */
    public void setBillingAddress(DefaultAddressMetaData billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Returns the risk questions. If the booking status is RISK_QUESTIONS and
     * there are no questions, return a new list of questions instead of null
     *
     * @return the risk questions
     */
    public List<RiskQuestion> getRiskQuestions() {
        // With a RISK_QUESTIONS status and no questions, a fresh empty list is returned instead of
        // null.
        if (CarWorkflowStatus.RISK_QUESTIONS.equals(bookingStatus) && riskQuestions == null) {
            return Lists.newArrayList();
        }
        return riskQuestions;
    }

    public void setRiskQuestions(List<PackageRiskQuestion> riskQuestions) {
        // The incoming package questions are converted, so the stored list is not the list passed
        // in.
        this.riskQuestions = PackageRiskQuestion.convertToRiskQuestions(riskQuestions);
    }

    public boolean isResponseOK() {
        return CarWorkflowStatus.SUCCESS.equals(bookingStatus);
    }

    /**
     * Always false for cars.
     */
    public boolean isCCFixable() {
        return false;
    }

    public boolean isCCNew() {
        return CarWorkflowStatus.NEW_CREDIT_CARD.equals(bookingStatus);
    }

    public boolean isRiskQuestions() {
        return CarWorkflowStatus.RISK_QUESTIONS.equals(bookingStatus);
    }

    /**
     * @return the trackingBookingStatus
     */
    public String getTrackingBookingStatus() {
        return trackingBookingStatus;
    }

    /**
     * @return the bookingStatus
     */
    public CarWorkflowStatus getBookingStatus() {
        return bookingStatus;
    }

    /**
     * @return the collectDescription
     */
    public String getCollectDescription() {
        return collectDescription;
    }

    /**
     * @param collectDescription the collectDescription to set
     */
    public void setCollectDescription(String collectDescription) {
        this.collectDescription = collectDescription;
    }
}
