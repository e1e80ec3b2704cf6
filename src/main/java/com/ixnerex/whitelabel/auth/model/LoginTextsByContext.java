/*
 * Jackson builds it through the annotated constructor, so the fields can stay final; a key missing
 * from the JSON leaves its field null.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Title and subtitle of the login screen for one context; either may be absent.
 */
public class LoginTextsByContext {
    public final String title;
    public final String subtitle;

    @JsonCreator
    public LoginTextsByContext(@JsonProperty("title") String title,
                               @JsonProperty("subtitle") String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
