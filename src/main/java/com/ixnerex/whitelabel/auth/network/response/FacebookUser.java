/*
 * Mutable holder with a no-argument constructor and setters, so it can be filled field by field;
 * both fields stay null until set.
 */
package com.ixnerex.whitelabel.auth.network.response;

/**
 * The Facebook profile fields the login uses: the Facebook id and the email (empty when the
 * account shares none).
 */
public class FacebookUser {
    private String id;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
