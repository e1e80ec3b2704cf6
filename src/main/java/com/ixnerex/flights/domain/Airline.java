/*
 * Treats an airline's id as its whole identity: equals and hashCode look at the id alone and
 * ignore the name.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirline;

import java.io.Serializable;

/**
 * Airline by its code (id) and name. Two airlines with the same id are equal, so a set keeps one of
 * them.
 */
public class Airline implements Serializable, IAirline {

	private static final long serialVersionUID = -6437426436129468521L;

	private String id;

	private String name;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		// A null id gives 31. All airlines without an id therefore share one hash and are equal to
		// each other.
		return 31 + ((id == null) ? 0 : id.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass is used rather than instanceof, so an instance of a subclass never equals an
		// Airline.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Airline other = (Airline)obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public String toString() {
		return "Airline [id=" + id + ", name=" + name + "]";
	}
}
