/*
 * Maps the texts POSITIVE, NEGATIVE and NEUTRAL to enum constants and back. Jackson writes each
 * constant as its text and reads text back through the same case-insensitive lookup.
 */
package com.ixnerex.whitelabel.auth.network.response;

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
     * Null or blank input, and text matching no constant, throw IllegalArgumentException. The
     * match ignores case but not surrounding spaces, so "neutral" works while " neutral " throws.
     */
    public static CustomErrorType fromText(String text) {
        if (text != null && !text.trim().equals("")) {
            for (CustomErrorType cpt : CustomErrorType.values()) {
                if (text.equalsIgnoreCase(cpt.text)) {
                    return cpt;
                }
            }
        }

        throw new IllegalArgumentException("CustomErrorType " + text + " not supported");
    }

    @Override
    public String toString() {
        return text;
    }

    @JsonValue
    public String toJson() {
        return toString();
    }

    @JsonCreator
    public static CustomErrorType fromJson(String customErrorType) {
        return fromText(customErrorType);
    }

}
