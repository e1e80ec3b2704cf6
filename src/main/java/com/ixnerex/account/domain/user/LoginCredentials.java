/*
 * Holds the sign-in data with a plain getter and setter for each field, and gets its id from
 * Entity. Nothing here checks which fields belong to which account type, so callers decide whether
 * to fill the password or the access token. toString builds one line from the id, username and
 * account type only.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.Entity;

/**
 * How the logged user signed in and the session it holds: the account type, the username with the
 * password (password accounts) or the network's access token (Facebook, Google+), and the two
 * session tokens of the last login. The level two token authorises the account calls. The id is the
 * user's id on the network it signed in with.
 */
public class LoginCredentials extends Entity {

	private static final long serialVersionUID = -2398771569107402146L;

	private String username;
	private String password;
	private String accessToken;
	private AccountType accountType;
	private String tokenLevelOne;
	private String tokenLevelTwo;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public String getTokenLevelOne() {
		return tokenLevelOne;
	}

	public void setTokenLevelOne(String tokenLevelOne) {
		this.tokenLevelOne = tokenLevelOne;
	}

	public String getTokenLevelTwo() {
		return tokenLevelTwo;
	}

	public void setTokenLevelTwo(String tokenLevelTwo) {
		this.tokenLevelTwo = tokenLevelTwo;
	}

	/**
	 * The password and the tokens are left out.
	 */
	@Override
	public String toString() {
		// Concatenation turns an unset username or account type into the text null instead of
		// throwing.
		return "Id: " + getId() + " Username: " + username + " Account type: " + accountType;
	}
}
