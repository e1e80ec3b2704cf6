/*
 * Holds the form sections of a hotel booking request: passengers, payment, contact, risk-question
 * answers, invoice, vouchers and additional data. It is the form value that HotelBookingDefinition
 * writes under "form". NON_NULL drops any unset section from the JSON, so only filled sections are
 * sent. Most fields keep their own names as keys; only the answers and additional data are
 * renamed.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class HotelFormDefinition {

    private List<DefaultPassengerDefinition> passengers;

    private DefaultPaymentDefinition payment;

    private DefaultContactDefinition contact;

    /**
     * Answers go out under "risk_questions", the same key HotelBookingResponse reads the questions
     * from.
     */
    @JsonProperty("risk_questions")
    private List<DefaultAnswerDefinition> riskQuestionAnswers;

    private DefaultInvoiceDefinition invoice;

    /**
     * Voucher codes as plain strings; a null list is left out, but an empty list is still written.
     */
    private List<String> vouchers;

    /**
     * Written under the snake_case key "additional_data".
     */
    @JsonProperty("additional_data")
    private AdditionalDataDefinition additionalData;

    /**
     * The no-argument constructor leaves every section null, so a fresh form serializes as an
     * empty object.
     */
    public HotelFormDefinition() {
    }

    public List<DefaultPassengerDefinition> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<DefaultPassengerDefinition> passengers) {
        this.passengers = passengers;
    }

    public DefaultPaymentDefinition getPayment() {
        return payment;
    }

    public void setPayment(DefaultPaymentDefinition payment) {
        this.payment = payment;
    }

    public DefaultContactDefinition getContact() {
        return contact;
    }

    public void setContact(DefaultContactDefinition contact) {
        this.contact = contact;
    }

    public DefaultInvoiceDefinition getInvoice() {
        return invoice;
    }

    public void setInvoice(DefaultInvoiceDefinition invoice) {
        this.invoice = invoice;
    }

    public List<String> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<String> vouchers) {
        this.vouchers = vouchers;
    }

    public AdditionalDataDefinition getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdditionalDataDefinition additionalData) {
        this.additionalData = additionalData;
    }

    public List<DefaultAnswerDefinition> getRiskQuestionAnswers() {
        return riskQuestionAnswers;
    }

    public void setRiskQuestionAnswers(List<DefaultAnswerDefinition> riskQuestionAnswers) {
        this.riskQuestionAnswers = riskQuestionAnswers;
    }
}
