/*
 * Keeps the name and abbreviation given at construction and leaves the conversion to subclasses,
 * each turning a value from another unit of its category into itself through getNewValue.
 */
package com.ixnerex.travelkit.domain.unitconverter;

/**
 * A unit of one measure category. The name is a string resource key and the abbreviation may hold
 * HTML markup (for example superscripts).
 */
public abstract class MeasureUnit {

	private String name;

	private String abbreviation;

	public MeasureUnit(String name, String abbreviation) {
		this.name = name;
		this.abbreviation = abbreviation;
	}

	public String getName() {
		return name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * Converts a value expressed in the given unit of the same category into this unit.
	 */
	public abstract double getNewValue(double value, MeasureUnit measureUnit);
}
