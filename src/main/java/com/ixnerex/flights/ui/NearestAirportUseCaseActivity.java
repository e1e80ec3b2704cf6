/*
 * Hosts NearestAirportUseCaseFragment and then hands over to the flight search screen. start
 * stores the configuration under "currentConfiguration" and adds any caller extras.
 * finishActivityAndStartFlightSearch reads the fragment's use case, passes its airport on as
 * "nearest_airport_extra" when it has one, starts the search with the same configuration and
 * finishes this activity.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.usecase.NearestAirportUseCase;

import java.util.List;

public class NearestAirportUseCaseActivity extends DespegarFragmentContainerActivity {

    public static void start(Context fromContext, CurrentConfiguration currentConfiguration, Bundle extras) {
        Intent i = new Intent(fromContext, NearestAirportUseCaseActivity.class);
        i.putExtra("currentConfiguration", currentConfiguration);
        // Caller extras are added after the configuration, so an extra using the key
        // "currentConfiguration" would replace it.
        if (extras != null) {
            i.putExtras(extras);
        }
        ((Activity)fromContext).startActivity(i);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return NearestAirportUseCaseFragment.class;
    }

    public void finishActivityAndStartFlightSearch() {
        NearestAirportUseCaseFragment useCaseFragment = (NearestAirportUseCaseFragment) getFragment(NearestAirportUseCaseFragment.class);
        NearestAirportUseCase nearestAirportUseCase = useCaseFragment.getUseCase();
        Bundle extras = null;
        // With no use case or no airport, extras stay null and the flight search starts without a
        // suggested airport.
        if (nearestAirportUseCase != null && nearestAirportUseCase.getAirportAutocomplete() != null) {
            extras = new Bundle();
            extras.putSerializable("nearest_airport_extra", nearestAirportUseCase.getAirportAutocomplete());
        } 
            
        // Read back under the same key that start used.
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getIntent().getSerializableExtra("currentConfiguration");
        FlightSearchActivity.start(this, currentConfiguration, extras);
        finish();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null instead of a list, so callers receive null for the related product types.
        return null;
    }

}
