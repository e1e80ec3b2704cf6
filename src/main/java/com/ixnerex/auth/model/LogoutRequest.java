/*
 * Immutable request body pairing a device id with a user id, bound to the JSON names device_id and
 * user_id.
 */
package com.ixnerex.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutRequest {

    public final String deviceId;
    public final String userId;

    @JsonCreator
    public LogoutRequest(@JsonProperty("device_id") final String deviceId,
                         @JsonProperty("user_id") final String userId) {
        this.deviceId = deviceId;
        this.userId = userId;
    }
}
