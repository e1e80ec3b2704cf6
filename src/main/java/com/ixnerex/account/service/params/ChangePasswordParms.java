/*
 * Carries the old and new password, both fixed at construction; Jackson writes them as
 * old_password and new_password.
 */
package com.ixnerex.account.service.params;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body to change the password of a password account.
 */
public class ChangePasswordParms {

	/**
	 * The snake-case keys come from these annotations, not from the Java field names.
	 */
	@JsonProperty("old_password")
	private String oldPassword;
	@JsonProperty("new_password")
	private String newPassword;

	public ChangePasswordParms(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}
}
