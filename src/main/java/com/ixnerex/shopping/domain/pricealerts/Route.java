/*
 * Carries an alert's origin and destination as two city objects. JSON sees only their codes, as
 * origin and destination, while the city names and the objects themselves are marked @JsonIgnore.
 * Both city objects are created up front, so the code and description setters work without null
 * checks. Hotel alerts use the destination-only constructor.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Route implements Serializable{

	private static final long serialVersionUID = 4010218968513887108L;
	private CityMapi originCity = new CityMapi();
	private CityMapi destinationCity = new CityMapi();
	
	public Route() { }

	public Route(String origin, String destination) {
		// Calls the destination constructor first, then sets the origin code on the city object
		// already created.
		this(destination);
		this.originCity.setCode(origin);
	}
	
	public Route(String destination) {
		this();
		this.destinationCity.setCode(destination);
	}

	public String getOrigin(){
		return this.originCity.getCode();
	}
	
	public void setOrigin(String code){
		this.originCity.setCode(code);
	}
	
	public String getDestination(){
		return this.destinationCity.getCode();
	}
	
	public void setDestination(String code){
		this.destinationCity.setCode(code);
	}
	
	@JsonIgnore
	public String getOriginCityDescription() {
		return originCity.getName();
	}
	
	@JsonIgnore
	public void setOriginCityDescription(String originCityDescription) {
		originCity.setName(originCityDescription);;
	}
	
	@JsonIgnore
	public String getDestinationCityDescription() {
		return destinationCity.getName();
	}
	
	@JsonIgnore
	public void setDestinationCityDescription(String destinationCityDescription) {
		destinationCity.setName(destinationCityDescription);
	}
	
	@JsonIgnore
	public CityMapi getOriginCity() {
		return originCity;
	}
	
	@JsonIgnore
	public void setOriginCity(CityMapi originCity) {
		this.originCity = originCity;
	}
	
	@JsonIgnore
	public CityMapi getDestinationCity() {
		return destinationCity;
	}
	
	@JsonIgnore
	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}
	
}
