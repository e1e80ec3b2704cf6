/*
 * Holds three values fixed by the constructor; only the id keeps its Java field name as its JSON
 * key.
 */
package com.ixnerex.account.service.params;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body for the Google login: the user's Google id, the Google access token and the session
 * token level asked for, which Jackson writes under "token_lvl".
 */
public class GoogleLoginParams {

	private String id;
	/**
	 * Mapped so the JSON key is access_token rather than accessToken.
	 */
	@JsonProperty("access_token")
	private String accessToken;
	@JsonProperty("token_lvl")
	private String tokenLevel;

	public GoogleLoginParams(String id, String accessToken, String tokenLevel) {
		this.id = id;
		this.accessToken = accessToken;
		this.tokenLevel = tokenLevel;
	}

	public String getId() {
		return id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getTokenLevel() {
		return tokenLevel;
	}
}
