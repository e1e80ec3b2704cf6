/*
 * Jackson-bound holder for one login message, read from the JSON field login_message.
 */
package com.ixnerex.whitelabel.auth.model.loyalty;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OneLoyaltyConfiguration {

    @JsonProperty("login_message")
    private String loginMessage;

    public String getLoginMessage() {
        return loginMessage;
    }
}
