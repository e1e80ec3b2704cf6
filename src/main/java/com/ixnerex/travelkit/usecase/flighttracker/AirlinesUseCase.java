/*
 * Looks up airlines whose name matches the given text, through the flights API, for
 * autocompletion. Each result is copied into an Airline holding only its id and name.
 */
package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.travelkit.domain.Airline;

import java.util.ArrayList;
import java.util.List;

public class AirlinesUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -2171166025141627874L;
	
	private String name;
	
	private List<Airline> autocompleteList = new ArrayList<Airline>();
	
	@Override
	protected void doExecute() {
		List<? extends IAirline> autocompleteFlightsApiList = FlightsApi.get().getCrossServices().getAirlines(name);
		// Clearing rather than replacing keeps the same list instance that getAutocompleteList
		// returned earlier, now holding only this run's results.
		autocompleteList.clear();
		for (IAirline autocompleteFlightsApi : autocompleteFlightsApiList) {
			autocompleteList.add(new Airline(autocompleteFlightsApi.getId(), autocompleteFlightsApi.getName()));
		}
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<Airline> getAutocompleteList() {
		return autocompleteList;
	}
}
