package com.ixnerex.flights.api;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.api.domain.IAirline;

import java.util.List;
import java.util.Set;

/**
 * Lookups of flight data that the flights module offers to other modules.
 */
public interface FlightsCrossServices {
	
	/**
	 * Obtiene el aeropuerto
	 * 
	 * @param airportId
	 * @return Airport
	 */
	public Airport getAirport(String airportId);
	
	/**
	 * Obtiene los aeropuertos más cercanos a la referencia geográfica
	 * 
	 * @param geolocation
	 * @return List<Airport>
	 */
	public List<Airport> getAirports(GeoLocation geolocation);
	
	/**
	 * Obtiene el aeropuerto más cercano de la ciudad.
	 * 
	 * @param latitude
	 * @param longitude
	 * @return Airport
	 */
	public Airport getNearestAirport(String latitude, String longitude);
	
	/**
	 * Obtiene toda la metadata de aerolineas
	 * 
	 * @param searchStr
	 * @return List<Airline>
	 */
	public List<? extends IAirline> getAirlines(String searchStr);
	
	/**
	 * Obtiene la metadata de los aeropuertos
	 * 
	 * @param airports
	 * @return List<Airport>
	 */
	public List<Airport> getAirports(Set<String> airports);
}
