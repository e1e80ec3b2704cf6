/*
 * Extends the simple flight-status lookup by attaching the departure and arrival airport to every
 * status. Statuses can be passed in through setFlightStatus; otherwise the parent validates the
 * input and fetches them first. All airport codes are then resolved with one batch call to the
 * flights API.
 */
package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightTrackerFullStatusUseCase extends FlightTrackerSimpleStatusUseCase {
	
	private static final long serialVersionUID = 6847883035277461046L;
	
	private List<Airport> airports;
	
	@Override
	protected void doExecute() {
		
		// Preset statuses skip the parent's validation and fetch entirely.
		if (flightStatus == null) {
			super.doExecute();
		}
		
		// Extracting airport ids
		Set<String> airportsIds = new HashSet<String>();
		// The set removes repeated codes; legs A to B and B to C request only A, B and C.
		for (FlightStatus status : flightStatus) {
			airportsIds.add(status.getTo());
			airportsIds.add(status.getFrom());
		}
		
		// Getting airports
		airports = FlightsApi.get().getCrossServices().getAirports(airportsIds);
		
		// Setting airports
		Map<String, Airport> airportsMap = new HashMap<String, Airport>();
		for (Airport airportFlightsApi : airports) {
			airportsMap.put(airportFlightsApi.getCode(), airportFlightsApi);
		}
		// A code with no returned airport leaves that status's airport null.
		for (FlightStatus status : flightStatus) {
			
			status.setFromAirport(airportsMap.get(status.getFrom()));
			status.setToAirport(airportsMap.get(status.getTo()));
		}
	}
	
	public void setFlightStatus(List<FlightStatus> flightStatus) {
		this.flightStatus = flightStatus;
	}
}
