/*
 * Availability search result that reuses the shared multiple-item response for destination
 * services and adds the city the results belong to.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.BaseMultipleResponse;

public class DestinationServiceAvailabilityResponse extends BaseMultipleResponse<DestinationService> {

	private CityMapi city;

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}
}
