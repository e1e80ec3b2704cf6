/*
 * Serializable holder of one token string, set through the constructor or the setter; the
 * no-argument constructor leaves it null until setToken is called.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * Key handed out by the checkout start, sent to DVault to tokenize the card.
 */
public class TokenizationKey implements Serializable {

	private static final long serialVersionUID = 7935616512930651946L;

	private String token;

	public TokenizationKey() {
	}

	public TokenizationKey(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
