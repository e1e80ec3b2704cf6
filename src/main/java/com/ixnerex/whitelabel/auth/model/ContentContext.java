/*
 * Login texts keyed by condition, plus a fallback. Jackson fills both through the constructor and
 * reads the fallback from the JSON field "default".
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ContentContext {
    public Map<String, LoginTextsByContext> conditions;
    public LoginTextsByContext defaultContext;

    @JsonCreator
    public ContentContext(@JsonProperty("conditions")
                              Map<String, LoginTextsByContext> conditions,
                          @JsonProperty("default")
                              LoginTextsByContext defaultContext) {
        this.conditions = conditions;
        this.defaultContext = defaultContext;
    }
}
