/*
 * Immutable name and value pair, fixed at construction; the constructor checks neither, so either
 * may be null.
 */
package com.ixnerex.whitelabel.auth.common;

/**
 * A cookie that carries the session to the web pages: a name and its value.
 */
public class AccessCookie {

    private final String name;
    private final String value;

    public AccessCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
