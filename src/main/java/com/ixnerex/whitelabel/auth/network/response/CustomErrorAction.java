/*
 * Read-only, built by Jackson from one entry of the actions list that CustomErrorResponse holds;
 * the redirect_to key maps onto redirectTo, and any key missing from the entry leaves its field
 * null. The getters are the only way to read it, and nothing can change it once built.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One button of a server error dialog: its text, which dialog button it is, and where it leads
 * (null only closes the dialog).
 */
public class CustomErrorAction {
    private final String title;
    private final CustomErrorType type;
    private final String redirectTo;

    @JsonCreator
    public CustomErrorAction(@JsonProperty("title") String title,
                             @JsonProperty("type") CustomErrorType type,
                             @JsonProperty("redirect_to") String redirectTo) {
        this.title = title;
        this.type = type;
        this.redirectTo = redirectTo;
    }

    public String getTitle() {
        return title;
    }

    public CustomErrorType getType() {
        return type;
    }

    public String getRedirectTo() {
        return redirectTo;
    }
}
