/*
 * Discrete field metadata whose value is the JSON default_value; getValue returns it instead of
 * the base value.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperDiscreteMetadata extends DefaultBookingDiscreteFieldMetaData {

    @JsonProperty("default_value")
    private String defaultValue;

    @Override
    public String getValue() {
        return defaultValue;
    }
}
