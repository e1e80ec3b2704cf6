/*
 * Accessors for the destination part of a search model. FromAndDestinationSearchView writes them
 * from a picked autocomplete item and reads the id, name and country id to fill and validate the
 * field. The airport city code and name are written only when the picked item is an airport.
 */
package com.ixnerex.shopping.ui.search;

public interface DestinationSearch {

	public String getDestinationId();

	public void setDestinationId(String destinationId);
	
	public void setFirstDestinationId(String destinationId);

	public String getDestinationName();

	public void setDestinationName(String destinationName);

	public void setDestinationIsAirport(boolean destinationIsAirport);

	public void setDestinationCountryId(String destinationCountryId);
	
	public String getDestinationAirportCityCode();
	
	public void setDestinationAirportCityCode(String destinationAirportCityCode);
	
	public String getDestinationAirportCityName();
	
	public void setDestinationAirportCityName(String destinationAirportCityName);
	
	public String getDestinationCountryId();

}
