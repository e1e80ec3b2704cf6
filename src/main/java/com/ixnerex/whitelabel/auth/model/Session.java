/*
 * Immutable pairing of a Device with a user id, mapped from "device" and "user_id". toString is
 * meant for logging and includes the device's own toString.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {
    public final Device device;
    public final String userId;

    @JsonCreator
    public Session(@JsonProperty("device") Device device, @JsonProperty("user_id") String userId) {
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
