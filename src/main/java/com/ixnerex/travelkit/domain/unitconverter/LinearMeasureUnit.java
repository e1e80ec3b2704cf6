/*
 * Unit whose conversion is a fixed ratio to a shared base unit.
 */
package com.ixnerex.travelkit.domain.unitconverter;

public class LinearMeasureUnit extends MeasureUnit {
	
	protected double ratio; 

	public LinearMeasureUnit(String name, double ratio, String abbreviation) {
		super(name, abbreviation);
		this.ratio = ratio;
	}
	
	public double getRatio() {
		return ratio;
	}

	@Override
	public double getNewValue(double value, MeasureUnit measureUnit) {
		// Undo the reference unit's ratio, then apply this unit's ratio
		double rv = ((LinearMeasureUnit) measureUnit).getRatio();
		// With a source ratio of 1 and a target ratio of 100, a value of 2 becomes 2 / 1 * 100 =
		// 200.
		return value / rv * this.ratio;
	}
}
