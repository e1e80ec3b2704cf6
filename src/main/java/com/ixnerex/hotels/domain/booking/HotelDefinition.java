/*
 * Holds the serializable inputs for one hotel booking: the ticket, the chosen room pack item, bed
 * option, payment method, form input definition, mobile identifier and whether gross income
 * applies. All fields are set and read through plain accessors with no checks, so unset strings
 * and the input definition stay null and applyGrossIncome stays false.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;

import java.io.Serializable;

public class HotelDefinition implements Serializable {

    private static final long serialVersionUID = -7723597804219743533L;
    private String ticket;
    private String roomPackItemId;
    private String bedOptionChoice;
    private String paymentMethodId;
    /**
     * Set only through setInputDefiniton and read through getInputDefinition.
     */
    private InputDefinition inputDefinition;
    private String mobileIdentifier;
    private boolean applyGrossIncome;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRoomPackItemId() {
        return roomPackItemId;
    }

    public void setRoomPackItemId(String roomPackItemId) {
        this.roomPackItemId = roomPackItemId;
    }

    public String getBedOptionChoice() {
        return bedOptionChoice;
    }

    public void setBedOptionChoice(String bedOptionChoice) {
        this.bedOptionChoice = bedOptionChoice;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getMobileIdentifier() {
        return mobileIdentifier;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        this.mobileIdentifier = mobileIdentifier;
    }

    public InputDefinition getInputDefinition() {
        return inputDefinition;
    }

    /**
     * The spelling of this setter differs from its getter, so bean-style frameworks may not see
     * them as one property.
     */
    public void setInputDefiniton(InputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }

    public boolean isApplyGrossIncome() {
        return applyGrossIncome;
    }

    public void setApplyGrossIncome(boolean applyGrossIncome) {
        this.applyGrossIncome = applyGrossIncome;
    }
}
