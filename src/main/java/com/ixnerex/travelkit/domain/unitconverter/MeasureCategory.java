/*
 * Groups a named set of measure units that can be converted into one another.
 */
package com.ixnerex.travelkit.domain.unitconverter;

import java.util.List;

public class MeasureCategory {

	private String name; 
	private List<MeasureUnit> unitList; 
	
	public MeasureCategory(String name, List<MeasureUnit> unitList) {
		this.name = name;
		this.unitList = unitList;
	}

	public String getName() {
		return name;
	}

	public List<MeasureUnit> getUnitList() {
		return unitList;
	}
}
