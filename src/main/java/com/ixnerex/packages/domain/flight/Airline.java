/*
 * Implements IAirline with an id and a name. Equality and hashing use the id alone, so two
 * instances with the same id but different names count as one airline in sets and maps.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.flights.api.domain.IAirline;

import java.io.Serializable;

/**
 * Airline of a package flight segment; its id picks the logo.
 */
public class Airline implements Serializable, IAirline {

	private static final long serialVersionUID = -2135389620946950651L;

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

	/**
	 * Same id, same airline, so a route lists each airline once.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null id makes an airline equal only to itself, and the getClass check rules out
		// subclasses.
		if (obj == null || getClass() != obj.getClass() || id == null) {
			return false;
		}
		return id.equals(((Airline)obj).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
