/*
 * Holds one flag from a JSON config payload, which Jackson fills through the annotated constructor
 * from the key enmiga_enabled; an absent key leaves it null.
 */
package com.ixnerex.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigResponse  {

    public final Boolean enigmaEnabled;

    @JsonCreator
    public ConfigResponse(@JsonProperty("enmiga_enabled") Boolean enigmaEnabled) {
        this.enigmaEnabled = enigmaEnabled;
    }

}
