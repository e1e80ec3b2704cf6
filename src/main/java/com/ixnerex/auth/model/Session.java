/*
 * Immutable pairing of a Device with a user id, created by Jackson from the device and user_id
 * fields. toString nests the device's own toString.
 */
package com.ixnerex.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {

    public final Device device;
    public final String userId;

    @JsonCreator
    public Session(@JsonProperty("device") final Device device,
                   @JsonProperty("user_id") final String userId) {
        this.device = device;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Session{" +
                "device=" + device +
                ", userId='" + userId + '\'' +
                '}';
    }
}
