/*
 * Fetches the list of airports for a geolocation through the flights cross services. Callers set
 * the geolocation before executing and read getAirports afterwards, which is null until execution.
 */
package com.ixnerex.flights.usecase.airport;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.api.FlightsApi;

import java.util.List;

public class AirportsByGeoLocationUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = -450476943356848057L;

    private GeoLocation geolocation;

    private List<Airport> airports;
    
    @Override
    protected void doExecute() {
        // The geolocation is passed as set, so a use case run without setGeolocation sends null.
        airports = FlightsApi.get().getCrossServices().getAirports(geolocation);
    }

    public List<Airport> getAirports() {
        return airports;
    }

    public void setGeolocation(GeoLocation geolocation) {
        this.geolocation = geolocation;
    }
}
