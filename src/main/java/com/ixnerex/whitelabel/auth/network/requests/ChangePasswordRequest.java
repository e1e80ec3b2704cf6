/*
 * Immutable, and every JSON key is named on the constructor, so the same snake_case names are used
 * to write the body and to read it back.
 */
package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the user/password call. A logged-in change sends the new and the current password and
 * the user id; a recovery sends the new password and the token from the recovery link. Null
 * fields are left out.
 */
public class ChangePasswordRequest {
    public final String newPassword;
    public final String oldPassword;
    public final String token;
    public final String userId;

    /**
     * Jackson fills all four parameters; a key missing from the JSON gives null for that field.
     */
    @JsonCreator
    public ChangePasswordRequest(@JsonProperty("new_password") String newPassword,
                                 @JsonProperty("old_password") String oldPassword,
                                 @JsonProperty("token") String token,
                                 @JsonProperty("user_id") String userId) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.token = token;
        this.userId = userId;
    }
}
