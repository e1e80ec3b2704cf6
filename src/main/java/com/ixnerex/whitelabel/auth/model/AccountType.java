/*
 * Lists the three account kinds and maps each one to and from its text in JSON. JSON output uses
 * toString's text, and JSON input goes through fromText.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AccountType {

    GOOGLE("GOOGLE"),
    FACEBOOK("FACEBOOK"),
    DESPEGAR("DESPEGAR");

    private String text;

    AccountType(String text) {
        this.text = text;
    }

    /**
     * Null, blank or unknown text throws IllegalArgumentException. Matching ignores case but not
     * surrounding spaces, because only the blank check trims. For example, "google" gives GOOGLE,
     * while " google " throws.
     */
    public static AccountType fromText(String text){
        if(text != null && !text.trim().equals("")) {
            for (AccountType type: AccountType.values()){
                if(text.equalsIgnoreCase(type.text)) {
                    return type;
                }
            }
        }
        throw  new IllegalArgumentException("AccountType "+text+" not supported");
    }

    @Override
    public String toString() {
        return text;
    }

    @JsonValue
    public String toJson() {
        return this.toString();
    }

    @JsonCreator()
    public static AccountType fromJson(String text) {
        return fromText(text);
    }

}
