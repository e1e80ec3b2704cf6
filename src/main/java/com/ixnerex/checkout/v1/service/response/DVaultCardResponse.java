/*
 * Serializable bean for one field read from a JSON response; the getter and setter give its value.
 */
package com.ixnerex.checkout.v1.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * DVault's answer to a card tokenization: the secure token that stands for the card.
 */
public class DVaultCardResponse implements Serializable {

	private static final long serialVersionUID = -3532016185519391372L;

	/**
	 * Read from the snake_case JSON key secure_token.
	 */
	@JsonProperty("secure_token")
	private String secureToken;

	public String getSecureToken() {
		return secureToken;
	}

	public void setSecureToken(String secureToken) {
		this.secureToken = secureToken;
	}

}
