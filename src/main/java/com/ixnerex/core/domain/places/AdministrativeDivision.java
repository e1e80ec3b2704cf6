/*
 * Holds only the name of the division; the rest of its identity comes from Entity.
 */
package com.ixnerex.core.domain.places;

import com.ixnerex.commons.repository.Entity;

/**
 * The first-level division of a country that a city belongs to (a province or a state), as the mapi serves it inside
 * a city.
 */
public class AdministrativeDivision extends Entity {

	private static final long serialVersionUID = -1769245410981264412L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
