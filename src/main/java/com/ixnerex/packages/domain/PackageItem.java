/*
 * Serializable holder for one priced package item: an id, a PriceMapi price, a scales count, and
 * departure and arrival dates. The dates stay plain strings, mapped from departure_date and
 * arrival_date, and nothing parses them. scales is an Integer, so it stays null when the key is
 * absent.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PackageItem implements Serializable {

	private static final long serialVersionUID = 2116319188724155259L;
	
	private String id;
	private PriceMapi price;
	private Integer scales;
	@JsonProperty("departure_date")
	private String departureDate;
	@JsonProperty("arrival_date")
	private String arrivalDate;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public Integer getScales() {
		return scales;
	}

	public void setScales(Integer scales) {
		this.scales = scales;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

}
