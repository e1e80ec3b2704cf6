/*
 * Describes a hotel booking request for JSON serialization, holding the payment method, form data,
 * duplicate-checkout check, mobile identifier, bed option and gross-income flag. NON_NULL drops
 * any null object field from the output. applyGrossIncome is a primitive, so it is always written,
 * as false unless set, while a null validateDuplicatedCheckouts is left out.
 */
package com.ixnerex.hotels.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class HotelBookingDefinition {

    @JsonProperty("payment_method")
    private String paymentMethod;

    @JsonProperty("form")
    private HotelFormDefinition form;

    @JsonProperty("validate_duplicated_checkouts")
    private Boolean validateDuplicatedCheckouts;

    @JsonProperty("mobile_identifier")
    private String mobileIdentifier;

    @JsonProperty("bed_option_choice")
    private String bedOptionChoice;

    @JsonProperty("apply_gross_income")
    private boolean applyGrossIncome;

    /**
     * Only setters exist, so values are read solely through Jackson's field serialization.
     */
    public HotelBookingDefinition() {
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setForm(HotelFormDefinition form) {
        this.form = form;
    }

    public void setValidateDuplicatedCheckouts(Boolean validateDuplicatedCheckouts) {
        this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        this.mobileIdentifier = mobileIdentifier;
    }

    public void setBedOptionChoice(String bedOptionChoice) {
        this.bedOptionChoice = bedOptionChoice;
    }

    public void setApplyGrossIncome(boolean applyGrossIncome) {
        this.applyGrossIncome = applyGrossIncome;
    }
}
