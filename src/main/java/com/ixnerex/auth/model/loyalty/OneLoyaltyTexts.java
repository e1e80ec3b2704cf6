/*
 * Maps country keys to loyalty configurations and picks one for a country name, falling back to
 * the default entry.
 */
package com.ixnerex.auth.model.loyalty;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

public class OneLoyaltyTexts {

    @JsonProperty("default") protected OneLoyaltyConfiguration defaultConfiguration;
    @JsonProperty("countries") protected Map<String, OneLoyaltyConfiguration> countries = Collections.emptyMap();

    public OneLoyaltyConfiguration getConfiguration(String countryName) {
        if(countryName != null) {
            for(String key : countries.keySet()) {
                // Case-insensitive test of whether the key contains the given name, so "arg"
                // matches "Argentina"; the first match in map order wins, and an empty name
                // matches any key.
                if (key.toLowerCase().contains(countryName.toLowerCase()))
                    return countries.get(key);
            }
        }
        return defaultConfiguration;
    }
}
