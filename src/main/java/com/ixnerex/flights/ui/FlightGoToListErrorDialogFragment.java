/*
 * Shows an error alert whose positive button takes the user back to the flight result list. show
 * creates the fragment only when none with this tag is present, and stores the configuration and
 * search as arguments. onCreate restores them so onPositiveClick can relaunch FlightListActivity
 * with them.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchBase;

public class FlightGoToListErrorDialogFragment extends AlertDialogFragment {

    private CurrentConfiguration currentConfiguration;
    private FlightSearchBase flightSearchBase;

    public static void show(Fragment fragment, int titleResId, int messageResId, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase) {
        FragmentManager fm = fragment.getFragmentManager();
        if(fm.findFragmentByTag(FlightGoToListErrorDialogFragment.class.getSimpleName()) == null){
            FlightGoToListErrorDialogFragment maxRetriesDialogFragment = new FlightGoToListErrorDialogFragment();
            // These argument keys are the same extra names FlightListActivity reads, so both
            // classes must change together.
            maxRetriesDialogFragment.addParameter("currentConfiguration", currentConfiguration);
            maxRetriesDialogFragment.addParameter("flightSearchExtra", flightSearchBase);
            // The positive button is labelled with the go-to-result string; its click reaches
            // onPositiveClick.
            show(fragment.getActivity(), maxRetriesDialogFragment, titleResId, messageResId, R.string.flgGoToResult, 0, false, false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration)this.getArgument("currentConfiguration");
        this.flightSearchBase = (FlightSearchBase) this.getArgument("flightSearchExtra");
    }

    @Override
    protected void onPositiveClick() {
        // The clear-top start removes activities stacked above an existing list screen instead of
        // opening a second one.
        FlightListActivity.startWithClearTop(this.getActivity(), this.currentConfiguration, this.flightSearchBase);
    }

}
