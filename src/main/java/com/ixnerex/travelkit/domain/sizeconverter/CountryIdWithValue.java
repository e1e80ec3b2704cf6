/*
 * Pairs a size country with one size value as a string.
 */
package com.ixnerex.travelkit.domain.sizeconverter;

public class CountryIdWithValue {

	private SizeCountry country;
	private String value;
	
	public CountryIdWithValue(SizeCountry country, String value){
		this.country = country;
		this.value = value;
	}
	
	public SizeCountry getCountry() {
		return country;
	}

	public String getValue() {
		return value;
	}
	
}
