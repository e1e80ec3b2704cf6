/*
 * Holds a bed layout's choice code and label. Equality and hashing go by the choice alone.
 * toString returns the description, so an ArrayAdapter showing these objects displays the label.
 */
package com.ixnerex.packages.domain.hotel;

import java.io.Serializable;

/**
 * A bed layout that a room offers. The choice is sent back when the room is put in the cart; the
 * description is what the bed option spinner shows.
 */
public class BedOption implements Serializable {

	private static final long serialVersionUID = -4400624669617713946L;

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
	 * Options are the same when their choices are, so a stored selection is found again in a
	 * rebuilt spinner.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null choice makes an option equal only to itself, and hashCode then gives 0.
		if (obj == null || getClass() != obj.getClass() || choice == null) {
			return false;
		}
		return choice.equals(((BedOption)obj).choice);
	}

	@Override
	public int hashCode() {
		return choice != null ? choice.hashCode() : 0;
	}

	/**
	 * Returns null when the description was never set.
	 */
	@Override
	public String toString() {
		return description;
	}
}
