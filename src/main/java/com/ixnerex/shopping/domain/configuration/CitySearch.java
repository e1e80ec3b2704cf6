/*
 * Records a city the user searched for, keyed by the id inherited from Entity, with its name, its
 * country id and when it was last searched. Natural ordering sorts by lastSearch in descending
 * order. Equality and hashing use only the id, so repeated searches for one city count as the same
 * entry whatever their dates.
 */
package com.ixnerex.shopping.domain.configuration;

import com.ixnerex.commons.repository.Entity;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class CitySearch extends Entity implements Comparable<CitySearch> {

	private static final long serialVersionUID = -6444691784448037273L;

	private String name;
	private String countryId;
	private Date lastSearch;

	public CitySearch(String id, String name, String countryId) {
		this.id = id;
		this.name = name;
		this.countryId = countryId;
		// New entries are stamped with the current time; setLastSearch can refresh it when the
		// city is searched again.
		this.lastSearch = DateUtils.now();
	}

	public String getName() {
		return this.name;
	}

	public String getCountryId() {
		return this.countryId;
	}

	public Date getLastSearch() {
		return this.lastSearch;
	}

	public void setLastSearch(Date date) {
		this.lastSearch = date;
	}

	/**
	 * Compares the other entry's date to this one, reversing the usual order: a search from
	 * yesterday sorts before one from last week. Both lastSearch values must be non-null.
	 */
	@Override
	public int compareTo(CitySearch lhs) {
		// Most recent searches first
		return lhs.lastSearch.compareTo(this.lastSearch);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id contributes, matching equals; a null id hashes as 0, giving 31.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CitySearch other = (CitySearch) obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}

}
