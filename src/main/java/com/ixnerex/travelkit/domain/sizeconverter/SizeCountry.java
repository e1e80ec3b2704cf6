/*
 * Fixed list of size-converter countries with their flag codes; UK is the one constant whose id
 * differs from its name.
 */
package com.ixnerex.travelkit.domain.sizeconverter;

/**
 * Countries (or regions) whose clothing and shoe sizes the size converter shows; the declaration
 * order is the order on the wheel. The id is the code of the flag shown for it.
 */
public enum SizeCountry {

	AR("AR"), BR("BR"), MX("MX"), US("US"), UK("GB"), EU("EU");

	private String id;

	private SizeCountry(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
