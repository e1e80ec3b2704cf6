/*
 * Groups package clusters that share a number of nights and a city, with a group price, included
 * services and a picture URL read from snake_case JSON keys. The instance isFinalPrice reads the
 * flag straight from price. The static isFinalPrice scans a list of groups and reports the flag of
 * the first group that has a price.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesByNightGroup implements Serializable {

	private static final long serialVersionUID = -2765279971872947564L;

	private CityMapi city;
	private List<PackagesCluster> clusters;
	private PriceMapi price;
	@JsonProperty("number_of_night")
	private Integer numberOfNight;
	@JsonProperty("included_services")
	private List<TypeLabel> includedServices;
	@JsonProperty("picture_url")
	private String picture;

	public boolean isFinalPrice() {
		return price.isFinalPrice();
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public List<PackagesCluster> getClusters() {
		return clusters;
	}

	/**
	 * The class has no setter for clusters, so this appends to a list the object already holds and
	 * fails if that list is null.
	 */
	public void addCluster(PackagesCluster cluster) {
		clusters.add(cluster);
	}

	public Integer getNumberOfNight() {
		return numberOfNight;
	}

	public void setNumberOfNight(Integer numberOfNight) {
		this.numberOfNight = numberOfNight;
	}

	public void setIncludedServices(List<TypeLabel> includedServices) {
		this.includedServices = includedServices;
	}

	public List<TypeLabel> getIncludedServices() {
		return includedServices;
	}

	/**
	 * Example: for [null, a group with no price, a final group, a non-final group], the loop skips
	 * the first two entries and returns true from the third. A null list, an empty list or a list
	 * with no priced group gives false.
	 */
	public static boolean isFinalPrice(List<PackagesByNightGroup> items) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		for (PackagesByNightGroup item : items) {
			if (item != null && item.getPrice() != null) {
				return item.isFinalPrice();
			}
		}
		return false;
	}

}
