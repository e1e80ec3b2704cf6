/*
 * Deserializes a sessions reply into the Device of the current session and a list of the other
 * devices, read from the keys current and others.
 */
package com.ixnerex.auth.network.response;

import com.ixnerex.auth.model.Device;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SessionsResponse {

    public final Device current;
    public final List<Device> others;

    @JsonCreator
    public SessionsResponse(@JsonProperty("current") Device current,
                            @JsonProperty("others") List<Device> others){
        this.current = current;
        this.others = others;
    }

    /**
     * Nested values print through Device's and the list's own toString, and a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "SessionsResponse{" +
                "current=" + current +
                ", others=" + others +
                '}';
    }
}
