/*
 * Builds the flight search model, shows the form view that edits it, and opens the result list
 * when the form validates. onCreate picks the model. On first creation it starts from the trip
 * type argument and merges a stored default search of the same type. Failing that, it fills the
 * origin from the nearest airport argument. On re-creation it reads the model back from the saved
 * bundle. The view keeps its own field values and writes them into the model only through
 * updateModelFromView, so saving, searching and getFlightSearch each call it first. A shopping use
 * case runs on every resume and feeds recently searched cities back to the view on the UI thread.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Date;

public class FlightSearchFragment extends AbstractFlightSearchFragment {

    /**
     * Public because FlightSearchMultiFragment stores its nearest airport argument under this same
     * key.
     */
    public static final String NEAREST_AIRPORT_EXTRA = "nearest_airport_extra";
    private static final String TRIP_TYPE = "tripType";
    private static final String FLIGHT_SEARCH = "flightSearch";

    private FlightSearch flightSearch;
    private ViewGroup placeholderView;
    private FlightSearchView flightSearchView;
    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;

    /**
     * Configuration and trip type are always stored. The nearest airport is added only when
     * non-null, so getArgument for it returns null in onCreate when it was not given.
     */
    public static FlightSearchFragment newInstance(CurrentConfiguration currentConfiguration, TripType tripType, AutocompleteItem nearestAirport) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable(TRIP_TYPE, tripType);
        if (nearestAirport != null) {
            args.putSerializable(NEAREST_AIRPORT_EXTRA, nearestAirport);
        }
        FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
        flightSearchFragment.setArguments(args);
        return flightSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields, the model included, when the activity is
        // recreated, while the view is rebuilt in onViewCreated.
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // A null bundle means first creation. Otherwise the model comes from the entry written by
        // onSaveInstanceState, and the default search and nearest airport are ignored.
        if (savedInstanceState == null) {
            flightSearch = new FlightSearch(currentConfiguration);
            TripType tripType = (TripType) getArgument(TRIP_TYPE);
            flightSearch.setTripType(tripType);
            FlightSearchBase defaultFlightSearch = FlightsAppModule.get().getDefaultFlightSearch();
            AutocompleteItem nearestAirport = (AutocompleteItem) getArgument(NEAREST_AIRPORT_EXTRA);

            // A stored search takes precedence over the nearest airport
            if (defaultFlightSearch != null && defaultFlightSearch instanceof FlightSearch) {
                // The stored search is merged on top of the new model, which already carries the
                // argument trip type. A stored search of another FlightSearchBase type fails the
                // instanceof test and falls through to the nearest airport branch.
                flightSearch.updateWith(defaultFlightSearch);
            } else if (nearestAirport != null) {
                // Only the origin is filled, flagged as an airport, together with its city code
                // and name. All other fields keep what new FlightSearch set.
                flightSearch.setFromId(nearestAirport.getCode());
                flightSearch.setFromName(nearestAirport.getName());
                flightSearch.setFromCountryId(nearestAirport.getCountryCode());
                flightSearch.setFromIsAirport(true);
                flightSearch.setFromAirportCityCode(nearestAirport.getCityCode());
                flightSearch.setFromAirportCityName(nearestAirport.getCityName());
            }
        } else {
            flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
        }

        // Created on every onCreate. It is only run from onResume.
        this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flg_flight_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs before the model sync. The model is then saved as the app
                // default, which the next first-time onCreate merges, and the list is opened with
                // that same model.
                if (validate()) {
                    updateModelFromView();
                    FlightsAppModule.get().setDefaultFlightSearch(flightSearch);
                    FlightListActivity.start(getActivity(), currentConfiguration, flightSearch);
                }
            }
        });
        // A new view is built each time the fragment view is created, but it is bound to the same
        // flightSearch object, so a retained fragment keeps its search across rotation.
        this.flightSearchView = new FlightSearchView(getActivity());
        this.flightSearchView.init(this, currentConfiguration, flightSearch);
        this.flightSearchView.setOnEditModeChangeListener(getDefaultOnEditModeChangeListener());
        this.placeholderView.addView(this.flightSearchView);
        // Fills the freshly added view from the model.
        this.flightSearchView.updateView();
    }

    /**
     * Copies the view's current field values into flightSearch. Any code that reads the model
     * needs this first, or it sees stale values.
     */
    private void updateModelFromView() {
        this.flightSearchView.updateModelFromView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Syncing before serializing keeps edits that were never submitted when the fragment is
        // recreated.
        updateModelFromView();
        outState.putSerializable(FLIGHT_SEARCH, flightSearch);
    }

    private boolean validate() {
        return this.flightSearchView.validate();
    }

    @Override
    public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
        // Merges the given search into the existing model, then refreshes the view so it does not
        // show old values that a later sync would write back.
        this.flightSearch.updateWith(flightSearchBase);
        this.flightSearchView.updateView();
    }

    @Override
    public FlightSearchBase getFlightSearch() {
        // Syncs first so the caller gets what is on screen, not the last saved state.
        updateModelFromView();
        return this.flightSearch;
    }

    @Override
    public void onUnSelected() {
        this.flightSearchView.cancelEdit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the calendar picker is handled. The two dates are read from its
        // extras and passed to the view. Every other result goes straight to super.
        if (requestCode == CalendarPickerFragment.REQUEST_DATES && resultCode == Activity.RESULT_OK) {
            Date fromDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date toDate = (Date) data.getExtras().get("resultToDateExtra");
            this.flightSearchView.updateDates(fromDate, toDate);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartUseCase() {

    }

    @Override
    public void onFinishUseCase() {
        // The callback is not assumed to arrive on the UI thread, so the view update is posted
        // through executeOnUIThread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                flightSearchView.setLatestSearchedCities(shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the use case with this fragment as listener on every resume, using the ALWAYS
        // trigger. onPause undoes this with onPauseUseCase.
        onResumeUseCase(this.shoppingSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(this.shoppingSearchLoaderUseCase, this);
    }
}
