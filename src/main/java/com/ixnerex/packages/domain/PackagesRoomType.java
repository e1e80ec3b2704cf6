/*
 * A Serializable holder of one description text. It is set and read only through its plain
 * accessors, with no checks or formatting.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;

/**
 * A room type included in a package hotel.
 */
public class PackagesRoomType implements Serializable {

	private static final long serialVersionUID = -3893706018839950467L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
