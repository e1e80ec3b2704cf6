/*
 * Holds a schedule's id and time; equality and hash use the id alone, and toString gives the time
 * so adapters can show it directly.
 */
package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * A start time that a modality offers on its dates, picked in a spinner that shows its time.
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = -3163326591287400384L;

	private String id;

	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * A schedule kept in the search is a copy, so it matches the modality's one by id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Without an id a schedule equals only itself, and hashCode gives 0 for it, keeping the
		// two consistent.
		if (obj == null || getClass() != obj.getClass() || id == null) {
			return false;
		}
		return id.equals(((Schedule)obj).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	@Override
	public String toString() {
		return time;
	}
}
