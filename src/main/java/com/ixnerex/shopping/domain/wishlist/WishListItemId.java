/*
 * Wraps a single entry id string, null until setId is called, that can travel through Java
 * serialization.
 */
package com.ixnerex.shopping.domain.wishlist;

import java.io.Serializable;

/**
 * Id of a wishlist entry, as returned when an item is added or its status is checked.
 */
public class WishListItemId implements Serializable {

	private static final long serialVersionUID = -1151633359612883458L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
