/*
 * Holds a bed option's choice and its description.
 */
package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * A bed layout a room offers. The choice is sent back with the selected room; the description is
 * what the bed option spinner shows.
 */
public class BedOption implements Serializable {

	private static final long serialVersionUID = -2771958313702435417L;

	private String choice;
	private String description;

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * An ArrayAdapter shows each item's toString, so returning the description lets a spinner list
	 * BedOption objects directly. A null description is returned as null.
	 */
	@Override
	public String toString() {
		return description;
	}
}
