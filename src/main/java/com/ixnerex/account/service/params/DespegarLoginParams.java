/*
 * Carries the username, password and token level for a login request; the constructor sets them
 * once and they are only read afterwards.
 */
package com.ixnerex.account.service.params;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DespegarLoginParams {

	private String username;
	private String password;
	/**
	 * Jackson writes and reads this field under the JSON key token_lvl instead of its field name.
	 */
	@JsonProperty("token_lvl")
	private String tokenLevel;
	
	public DespegarLoginParams(String username, String password, String tokenLevel) {
		this.username = username;
		this.password = password;
		this.tokenLevel = tokenLevel;
	}
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return the tokenLevel
	 */
	public String getTokenLevel() {
		return tokenLevel;
	}

}
