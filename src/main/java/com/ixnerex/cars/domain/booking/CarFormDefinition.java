/*
 * Form data for a car booking that groups passengers, contact, payment, risk-question answers and
 * billing address; CarBookingDefinition sends it as its form part. Fields are only stored and
 * returned, with no checks. With NON_NULL, any part left null is dropped from the JSON, so a form
 * without answers or a billing address sends neither key.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarFormDefinition {

    /**
     * The list is stored as passed, so later changes the caller makes to it show up here.
     */
    private List<DefaultPassengerDefinition> passengers;

    private DefaultContactDefinition contact;

    private CarPaymentDefinition payment;

    /**
     * Holds the answers, yet it is written under the JSON key risk_questions.
     */
    @JsonProperty("risk_questions")
    private List<DefaultAnswerDefinition> riskQuestionAnswers;

    @JsonProperty("billing_address")
    private AddressDefinition billingAddress;

    /**
     * @return the passengers
     */
    public List<DefaultPassengerDefinition> getPassengers() {
        return passengers;
    }

    /**
     * @param passengers the passengers to set
     */
    public void setPassengers(List<DefaultPassengerDefinition> passengers) {
        this.passengers = passengers;
    }

    /**
     * @return the payment
     */
    public CarPaymentDefinition getPayment() {
        return payment;
    }

    /**
     * @param payment the payment to set
     */
    public void setPayment(CarPaymentDefinition payment) {
        this.payment = payment;
    }

    /**
     * @return the contact
     */
    public DefaultContactDefinition getContact() {
        return contact;
    }

    /**
     * @param contact the contact to set
     */
    public void setContact(DefaultContactDefinition contact) {
        this.contact = contact;
    }

    public List<DefaultAnswerDefinition> getRiskQuestionAnswers() {
        return riskQuestionAnswers;
    }

    public void setRiskQuestionAnswers(List<DefaultAnswerDefinition> riskQuestionAnswers) {
        this.riskQuestionAnswers = riskQuestionAnswers;
    }

    public AddressDefinition getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressDefinition billingAddress) {
        this.billingAddress = billingAddress;
    }
}
