/*
 * Lists the supported account providers and converts them to and from text. Jackson writes the
 * value from toJson and reads it back through fromJson.
 */
package com.ixnerex.auth.model;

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
     * Matching ignores case, so "google" gives GOOGLE. Surrounding spaces are trimmed only for the
     * blank check, so " GOOGLE " matches nothing and throws. Null, empty and unknown text throw
     * IllegalArgumentException, which also reaches Jackson during reads.
     */
    public static AccountType fromText(final String text) {
        if (text != null && !text.trim().equals("")) {
            for (AccountType b : AccountType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }

        throw  new IllegalArgumentException("AccountType " + text + " not supported");
    }

    @Override
    public String toString() { return text; }

    @JsonValue
    public String toJson() {
        return this.toString();
    }

    @JsonCreator
    public static AccountType fromJson(final String string) {
        return fromText(string);
    }
}
