/*
 * Holds one email value that only the constructor sets and only the getter reads back.
 */
package com.ixnerex.account.service.params;

/**
 * Request body to associate another email with the user.
 */
public class AddAssociatedEmailParams {

	private String email;

	public AddAssociatedEmailParams(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
