/*
 * Contract for an airport with a code, a description and a city name that is optional and can be
 * set.
 */
package com.ixnerex.flights.api.domain;

public interface IAirport {

	public String getCode();
	
	public String getCityName();
	
	public String getDescription();
	
	public boolean hasCityName();
	
	public void setCityName(String cityName);
}
