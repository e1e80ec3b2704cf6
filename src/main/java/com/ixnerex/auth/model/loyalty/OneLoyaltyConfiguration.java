/*
 * Holds one loyalty text entry, whose login message Jackson fills from the login_message key.
 */
package com.ixnerex.auth.model.loyalty;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OneLoyaltyConfiguration {

    @JsonProperty("login_message")
    private String loginMessage;

    public String getLoginMessage() {
        return loginMessage;
    }
}
