/*
 * Loads the default flight search for the current configuration from the SQLite flight search
 * repository and stores it on the flights app module when the use case runs. The configuration can
 * come from the constructor or from the setter, and must be set before execution.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;

public class FlightSearchLoaderUseCase extends DefaultAbstractUseCase {
    
    private CurrentConfiguration currentConfiguration;
    
    public FlightSearchLoaderUseCase() {
    }
    
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
    
    public FlightSearchLoaderUseCase(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
    
    @Override
    protected void doExecute() {
        // The configuration is read at execution time, so a value set through the setter after
        // construction is the one used. If neither the constructor nor the setter supplied one,
        // the repository receives null.
        FlightsAppModule.get().setDefaultFlightSearch(FlightSearchRepository.getDefaultFlightSearch(currentConfiguration));
    }
}
