/*
 * Jackson builds the user through the annotated constructor from snake_case keys, so the service
 * fields are final; accountType alone can change, and it is null until setAccountType is called.
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user as the login service returns it. The account type does not come from the service: the
 * client sets it after each login, and it is kept with the stored session.
 */
public class User implements Serializable {
    public final String id;
    public final String name;
    public final String firstName;
    public final String email;
    public final String pictureUrl;

    /**
     * Not a constructor parameter, so a freshly parsed user has no account type until the client
     * sets one.
     */
    private AccountType accountType;

    @JsonCreator
    public User(@JsonProperty("id") String id,
                @JsonProperty("name") String name,
                @JsonProperty("first_name") String firstName,
                @JsonProperty("email") String email,
                @JsonProperty("picture_url") String pictureUrl) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        // Shows only the id and account type; name, first name, email and picture URL are left out
        // of the text.
        return "User{" +
                "id='" + id + '\'' +
                ", accountType=" + accountType +
                '}';
    }
}
