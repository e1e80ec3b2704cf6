/*
 * Looks up an airline from a description string through the mobile flights API service. The caller
 * sets the description, executes the use case, then reads the airline.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.Airline;

public class LandingAirlineIdentifierUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = 6346373671297692977L;
    
    private String airlineToIdentify;
    private Airline airline;
    
    @Override
    protected void doExecute() {
        // The result replaces any earlier airline. getAirline returns null until this has run.
        airline = FlightsAppModule.getMobileFlightsApiService().getAirlineByDescription(airlineToIdentify);
    }

    public void setAirlineToIdentify(String airlineToIdentify) {
        this.airlineToIdentify = airlineToIdentify;
    }

    public Airline getAirline() {
        return airline;
    }
}
