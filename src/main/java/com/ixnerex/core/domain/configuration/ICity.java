package com.ixnerex.core.domain.configuration;

import com.ixnerex.commons.domain.GeoLocation;

/**
 * Read-only view of a product's default city as given by the site configuration.
 */
public interface ICity {

	/**
	 * Get the city code
	 *
	 * @return the city code
	 */
	public String getCode();

	/**
	 * Get the city internal id
	 *
	 * @return the city internal id
	 */
	public String getInternalId();

	/**
	 * Get the city name
	 *
	 * @return the city name
	 */
	public String getName();

	/**
	 * Get the city country code
	 *
	 * @return the city country code
	 */
	public String getCountryId();

	/**
	 * Get the city geolocation
	 *
	 * @return the city geolocation
	 */
	public GeoLocation getGeoLocation();
}
