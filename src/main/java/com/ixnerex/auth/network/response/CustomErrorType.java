/*
 * Maps three fixed text values to enum constants in both directions for Jackson: toJson writes the
 * stored text, and fromJson parses it back through fromText, ignoring case.
 */
package com.ixnerex.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CustomErrorType {
    POSITIVE("POSITIVE"),
    NEGATIVE("NEGATIVE"),
    NEUTRAL("NEUTRAL");

    private String text;

    CustomErrorType(String text) {
            this.text = text;
    }

    /**
     * Scans values() in order. Null, empty or blank input skips the loop and reaches the
     * exception, as does unmatched text: "neutral" yields NEUTRAL, while "maybe" throws
     * IllegalArgumentException.
     */
    public static CustomErrorType fromText(String text) {
        if(text != null && !text.trim().equals("")) {
            for (CustomErrorType customErrorType : CustomErrorType.values()) {
                if (text.equalsIgnoreCase(customErrorType.text)) {
                    return customErrorType;
                }
            }
        }
        throw new IllegalArgumentException("CustomErrorType "+text+" not supported");
    }

    @Override
    public String toString() {
        return text;
    }

    @JsonValue
    public String toJson() {
        return this.toString();
    }

    @JsonCreator
    public static CustomErrorType fromJson(String text) {
        return fromText(text);
    }
}
