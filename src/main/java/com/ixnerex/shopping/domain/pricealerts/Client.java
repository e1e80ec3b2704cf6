/*
 * Wraps the id of the user a price alert belongs to; the no-argument constructor leaves the id
 * null until setId is called.
 */
package com.ixnerex.shopping.domain.pricealerts;

import java.io.Serializable;

/**
 * The user a price alert belongs to.
 */
public class Client implements Serializable {

	private static final long serialVersionUID = -8770380016917599113L;

	private String id;

	public Client() {
	}

	public Client(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
