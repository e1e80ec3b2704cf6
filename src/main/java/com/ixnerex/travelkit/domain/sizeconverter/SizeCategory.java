/*
 * Describes one clothing size table for a gender: for each country, an ordered list of size
 * strings, plus resource ids for the name and icon. Lookups by country and position read one cell
 * of that table.
 */
package com.ixnerex.travelkit.domain.sizeconverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SizeCategory {
	
	private Map<SizeCountry, List<String>> valuesForCountry;
	
	private SizeGender gender;
	
	private int resIdName;
	
	private int resIconId;
	
	
	public SizeCategory(Map<SizeCountry, List<String>> valuesForCountry, SizeGender gender, int resIdName, int resIconId){
		this.valuesForCountry = valuesForCountry;
		this.gender = gender;	
		this.resIdName = resIdName;
		this.resIconId = resIconId;
	}

	public Map<SizeCountry, List<String>> getValuesForCountry() {
		return valuesForCountry;
	}

	public SizeGender getGender() {
		return gender;
	}

	public int getName() {
		return resIdName;
	}

	public int getResIconId() {
		return resIconId;
	}
	
	public List<SizeCountry> getSizeCountries(){
		// Copies the map's keys before sorting them, which needs SizeCountry to be Comparable and
		// leaves the map itself unchanged.
		ArrayList<SizeCountry> sizeCountries = new ArrayList<SizeCountry>(valuesForCountry.keySet());
		Collections.sort(sizeCountries);
		return sizeCountries;
	}

	public List<String> getValueForCountry(SizeCountry country) {
		return valuesForCountry.get(country); 
	}
	
	/**
	 * Assumes the country is in the map and that the position is a valid index into its list.
	 */
	public String getValueForCountry(SizeCountry country, int position){
		return getValueForCountry(country).get(position);
	}
}
