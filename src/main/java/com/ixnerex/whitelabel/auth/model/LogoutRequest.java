/*
 * Immutable logout payload that Jackson maps to and from "device_id" and "user_id".
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutRequest {
    public final String deviceId;
    public final String userId;

    @JsonCreator
    public LogoutRequest(@JsonProperty("device_id") String deviceId, @JsonProperty("user_id") String userId) {
        this.deviceId = deviceId;
        this.userId = userId;
    }

}
