/*
 * Converts temperatures between Celsius, Fahrenheit and Kelvin, with this object as the target
 * unit and the argument as the source unit.
 */
package com.ixnerex.travelkit.domain.unitconverter;

public class TemperatureMeasureUnit extends MeasureUnit{
	
	public static final String ABBREVIATION_CELSIUS = "C";
	public static final String ABBREVIATION_FAHRENHEIT = "F";
	public static final String ABBREVIATION_KELVIN = "K";

	public TemperatureMeasureUnit(String name, String abbreviation) {
		super(name, abbreviation);
	}
	
	@Override
	public double getNewValue(double value, MeasureUnit measureUnit) {	    
		TemperatureMeasureUnit temperatureUnit = (TemperatureMeasureUnit)measureUnit;
		// Equal units return the value unchanged.
		if(!this.equals(temperatureUnit)){
			if (ABBREVIATION_CELSIUS.equals(this.getAbbreviation())) {
				if (ABBREVIATION_FAHRENHEIT.equals(temperatureUnit.getAbbreviation())) {
					// 0.55555555555 approximates 5/9; for example 212 F gives (212 - 32) * 5/9,
					// about 100 C.
					value = (value - 32.0) * 0.55555555555;
				} else {
					// For a Celsius target, any source that is not Fahrenheit is treated as
					// Kelvin.
					value = value - 273.15;
				}
			} else { 
				if (ABBREVIATION_FAHRENHEIT.equals(this.getAbbreviation())) {
					if (ABBREVIATION_CELSIUS.equals(temperatureUnit.getAbbreviation())) {
						value = value * 1.8 + 32;
					} else {
						value = value * 1.8 - 459.67;
					}
				} else {  //Kelvin
					if (ABBREVIATION_CELSIUS.equals(temperatureUnit.getAbbreviation())) {
						value = value + 273.15;
					} else {
						// For example 32 F gives (32 + 459.67) * 5/9, about 273.15 K.
						value = (value + 459.67) * 0.55555555555;
					}
				}
			}	
		}
		return value;
	}
}
