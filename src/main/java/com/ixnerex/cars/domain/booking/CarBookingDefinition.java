/*
 * Request body for a car booking that carries the filled form, the checkout method id and a
 * booking status under the JSON names form, checkout_method and booking_status. With the NON_NULL
 * rule, any field left unset is left out of the JSON rather than sent as null.
 */
package com.ixnerex.cars.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarBookingDefinition {

    @JsonProperty("form")
    private CarFormDefinition form;

    @JsonProperty("checkout_method")
    private String checkoutMethodId;

    @JsonProperty("booking_status")
    private String bookingStatus;

    public String getCheckoutMethodId() {
        return checkoutMethodId;
    }

    public void setCheckoutMethodId(String checkoutMethodId) {
        this.checkoutMethodId = checkoutMethodId;
    }

    /**
     * @return the form
     */
    public CarFormDefinition getForm() {
        return form;
    }

    /**
     * @param form the form to set
     */
    public void setForm(CarFormDefinition form) {
        this.form = form;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

}
