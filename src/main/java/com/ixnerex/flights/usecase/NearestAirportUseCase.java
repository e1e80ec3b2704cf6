/*
 * Finds the airport nearest to a latitude and longitude, given as strings, through the flights
 * cross services. It wraps that airport as an autocomplete item built from its country code, city
 * code and city name.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class NearestAirportUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = 5451700071567602617L;

    private String latitude;
    private String longitude;

    private AutocompleteItem airportAutocomplete;
    
    @Override
    protected void doExecute() {
        Airport airport = FlightsApi.get().getCrossServices().getNearestAirport(latitude, longitude);
        // When no airport comes back, airportAutocomplete keeps its previous value, which is null
        // on a first run.
        if (airport != null) {
            airportAutocomplete = AutocompleteItem.createAirportAutocomplete(airport, airport.getCountryCode(), airport.getCityCode(), airport.getCityName());
        }
    }

    public AutocompleteItem getAirportAutocomplete() {
        return airportAutocomplete;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
