/*
 * Holds loyalty login texts read by Jackson: a default configuration plus a countries object keyed
 * by country. getConfiguration picks one country entry, or falls back to the default when the
 * country is null or no key matches.
 */
package com.ixnerex.whitelabel.auth.model.loyalty;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

public class OneLoyaltyTexts {

    @JsonProperty("default")
    protected OneLoyaltyConfiguration defaultConfiguration;

    @JsonProperty("countries")
    protected Map<String, OneLoyaltyConfiguration> countries = Collections.emptyMap();

    public OneLoyaltyConfiguration getConfiguration(String country) {
        if (country != null) {
            for (String key : countries.keySet()) {
                // Matching is by case-insensitive substring, so country "ar" matches key "AR"; the
                // first matching key in map iteration order wins, and an empty country matches any
                // key.
                if (key.toLowerCase().contains(country.toLowerCase())) {
                    return countries.get(key);
                }
            }
        }

        return defaultConfiguration;
    }
}
