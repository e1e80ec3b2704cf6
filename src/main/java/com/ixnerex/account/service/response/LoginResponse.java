/*
 * Jackson fills in the user's id, the picture_url value and a nested session object; the two
 * tokens sit in Session under level1_token and level2_token.
 */
package com.ixnerex.account.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a login with any network: the user's id, the picture and the two session tokens. The
 * level two token authorises the account calls; both are stored with the user's credentials.
 */
public class LoginResponse {

	private String id;
	@JsonProperty("picture_url")
	private String pictureUrl;
	/**
	 * Stays null when the JSON has no session object, so callers reading the tokens must check it
	 * first.
	 */
	private Session session;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Static so Jackson can build it without an enclosing LoginResponse instance.
	 */
	public static class Session {

		@JsonProperty("level1_token")
		private String level1Token;
		@JsonProperty("level2_token")
		private String level2Token;

		public String getLevel1Token() {
			return level1Token;
		}

		public void setLevel1Token(String level1Token) {
			this.level1Token = level1Token;
		}

		public String getLevel2Token() {
			return level2Token;
		}

		public void setLevel2Token(String level2Token) {
			this.level2Token = level2Token;
		}
	}
}
