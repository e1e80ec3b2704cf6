/*
 * Holds one flag read from a JSON config reply, which Jackson fills through the annotated
 * constructor.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigResponse {

    public final Boolean enigmaEnabled;

    @JsonCreator
    public ConfigResponse(@JsonProperty("enmiga_enabled") Boolean enigmaEnabled) {
        this.enigmaEnabled = enigmaEnabled;
    }

}
