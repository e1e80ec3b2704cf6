/*
 * Runs FlightSearchLoaderUseCase with the configuration taken from the host activity's extras.
 * When the use case ends, with or without success, the fragment tells
 * FlightSearchLoaderUseCaseActivity to switch to the search screen.
 */
package com.ixnerex.flights.ui;

import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.usecase.FlightSearchLoaderUseCase;
import com.jdroid.java.exception.AbstractException;

public class FlightSearchLoaderUseCaseFragment extends UseCaseFragment<FlightSearchLoaderUseCase> {

    @Override
    protected void intializeUseCase(FlightSearchLoaderUseCase useCase) {
        super.intializeUseCase(useCase);
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        useCase.setCurrentConfiguration(currentConfiguration);
    }

    @Override
    protected Class<FlightSearchLoaderUseCase> getUseCaseClass() {
        return FlightSearchLoaderUseCase.class;
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        ((FlightSearchLoaderUseCaseActivity) getActivity()).finishAndStartFlightSearchActivity();;
    }

    // The search screen is opened even when loading fails
    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        super.onFinishFailedUseCase(exception);
        ((FlightSearchLoaderUseCaseActivity) getActivity()).finishAndStartFlightSearchActivity();;
    }

}
