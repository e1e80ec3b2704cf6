/*
 * Accessors for the origin part of a search model. FromAndDestinationSearchView fills them from
 * the default city or a picked autocomplete item and reads the id, name and country id when
 * validating.
 */
package com.ixnerex.shopping.ui.search;

public interface FromSearch {

	public String getFromId();

	public void setFromId(String fromId);

	public String getFromName();

	public void setFromName(String fromName);

	public boolean IsFromAirport();

	public void setFromIsAirport(boolean fromIsAirport);

	public void setFromCountryId(String fromCountryId);

	public String getFromAirportCityCode();

	public void setFromAirportCityCode(String fromAirportCityCode);

	public String getFromAirportCityName();

	public void setFromAirportCityName(String fromAirportCityName);

	public String getFromCountryId();

}
