/*
 * Carries the device of the current session and a list of the other devices, as Jackson reads them
 * from the keys current and others.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.ixnerex.whitelabel.auth.model.Device;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SessionsResponse {
    public final Device current;
    public final List<Device> others;

    @JsonCreator
    public SessionsResponse(@JsonProperty("current") Device current, @JsonProperty("others") List<Device> others) {
        this.current = current;
        this.others = others;
    }

    /**
     * Each device is printed by Device's own toString.
     */
    @Override
    public String toString() {
        return "SessionsResponse{" +
                "current=" + current +
                ", others=" + others +
                '}';
    }
}
