/*
 * Holds a condition's title and description as two plain strings with no checks. This class does
 * no joining or formatting of its own.
 */
package com.ixnerex.packages.domain.hotel;

import java.io.Serializable;

/**
 * A hotel condition shown on the cart hotel detail as its title followed by its description.
 */
public class ExtraCondition implements Serializable {

	private static final long serialVersionUID = 6135480180623866416L;

	private String title;

	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
