/*
 * Holds an email and a password, both set only by the constructor and read back through getters.
 */
package com.ixnerex.account.service.params;

/**
 * Request body for the registration of a password account.
 */
public class DespegarRegisterParams {

	private String email;
	private String password;

	public DespegarRegisterParams(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}
}
