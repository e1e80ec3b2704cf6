/*
 * Serializable holder for the street-level parts of an address, named addressNumber, floor and
 * department. It holds no street name and does no formatting.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The street part of an address: door number, floor and department.
 */
public class StreetAddressDefinition implements Serializable {

	private static final long serialVersionUID = -1370580424404986735L;

	private String addressNumber;
	private String floor;
	private String department;

	public String getAddressNumber() {
		return addressNumber;
	}

	public void setAddressNumber(String addressNumber) {
		this.addressNumber = addressNumber;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

}
