/*
 * Holds the commercial policy text of a booking's terms, which Jackson reads from and writes to
 * the JSON property fare.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TermsAndConditions {

    @JsonProperty("fare")
    private String commercialPolicy;

    public void setCommercialPolicy(String commercialPolicy) {
        this.commercialPolicy = commercialPolicy;
    }

    public String getCommercialPolicy() {
        return commercialPolicy;
    }
}
