/*
 * Serializable holder for a single DestinationServiceFormDefinition, the form that carries the
 * contact, hotel, passengers, payment, invoice and risk answers of a booking.
 */
package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

public class DestinationServiceBookingDefinition implements Serializable {

    private static final long serialVersionUID = 1035388226190197089L;
    private DestinationServiceFormDefinition form;
    public DestinationServiceFormDefinition getForm() {
        return form;
    }
    public void setForm(DestinationServiceFormDefinition form) {
        this.form = form;
    }

}
