/*
 * Plain holder of an airline's id and name, fixed at construction; it is Serializable so it can be
 * passed between screens, and toString returns the name.
 */
package com.ixnerex.travelkit.domain;

import java.io.Serializable;

/**
 * Airline picked in the flight tracker: its code (used to ask for the flight status) and name.
 */
public class Airline implements Serializable {

	private static final long serialVersionUID = -2829305233637003271L;

	private String id;

	private String name;

	public Airline(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The autocomplete list shows the airline by its name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
