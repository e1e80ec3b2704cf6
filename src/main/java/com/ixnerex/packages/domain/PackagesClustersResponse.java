/*
 * Extends the shared multiple-item response, whose items are PackagesByNightGroup, with the origin
 * city, the destination city and the search hash, read from the JSON keys city_from, city_to and
 * search_hash.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesClustersResponse extends BaseMultipleResponse<PackagesByNightGroup> {

	@JsonProperty("city_from")
	private CityMapi originCity;
	@JsonProperty("city_to")
	private CityMapi destinationCity;
	@JsonProperty("search_hash")
	private String searchHash;

	public String getSearchHash() {
		return searchHash;
	}

	public void setSearchHash(String searchHash) {
		this.searchHash = searchHash;
	}

	public CityMapi getOriginCity() {
		return originCity;
	}

	public void setOriginCity(CityMapi originCity) {
		this.originCity = originCity;
	}

	public CityMapi getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}

}
