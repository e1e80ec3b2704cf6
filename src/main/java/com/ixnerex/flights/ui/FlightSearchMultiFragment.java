/*
 * Builds the multi-city search model, shows its route list view, and opens the result list when
 * the form validates. onCreate reuses a stored multi-city default search after updating its dates.
 * Otherwise it makes a new model, seeded with a single route from the nearest airport argument, or
 * reads the model back from the saved bundle on re-creation. Tapping a route opens the route
 * picker with REQUEST_ROUTE, and the picker's result adds or removes that route through the view.
 * Unlike FlightSearchFragment, no copy-back step runs before saving, searching or getFlightSearch.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.jdroid.java.collections.Lists;

public class FlightSearchMultiFragment extends AbstractFlightSearchFragment {

    private static final String FLIGHT_SEARCH_MULTI = "flightSearchMulti";
    /**
     * The request code passed to the route picker. onActivityResult handles only results that
     * carry it.
     */
    private static final int REQUEST_ROUTE = 4;

    private FlightSearchMulti flightSearchMulti;
    private ViewGroup placeholderView;
    private FlightSearchMultiView flightSearchMultiView;

    /**
     * Takes no trip type argument. The nearest airport uses the key from FlightSearchFragment, and
     * only when non-null.
     */
    public static FlightSearchMultiFragment newInstance(CurrentConfiguration currentConfiguration, AutocompleteItem nearestAirport) {
        FlightSearchMultiFragment flightSearchFragment = new FlightSearchMultiFragment();
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        if (nearestAirport != null) {
            args.putSerializable(FlightSearchFragment.NEAREST_AIRPORT_EXTRA, nearestAirport);
        }
        flightSearchFragment.setArguments(args);
        return flightSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        if (savedInstanceState == null) {
            FlightSearchBase defaultFlightSearch = FlightsAppModule.get().getDefaultFlightSearch();
            if (defaultFlightSearch != null && defaultFlightSearch instanceof FlightSearchMulti) {
                // The stored search object itself becomes the model here, rather than being merged
                // into a fresh one as FlightSearchFragment does. updateDates is then applied to
                // it.
                this.flightSearchMulti = (FlightSearchMulti) defaultFlightSearch;
                this.flightSearchMulti.updateDates();
            } else {
                this.flightSearchMulti = new FlightSearchMulti(currentConfiguration);
                // Without a nearest airport the new model keeps the routes its constructor gave
                // it.
                AutocompleteItem nearestAirport = (AutocompleteItem) getArgument(FlightSearchFragment.NEAREST_AIRPORT_EXTRA);
                if (nearestAirport != null) {
                    // One route is built with origin name, code and country, and a departure date
                    // moved to the minimum for the configuration. It becomes the model's only
                    // route.
                    FlightSearchMulti.MultiRoute multiRoute = new FlightSearchMulti.MultiRoute();
                    multiRoute.setFromName(nearestAirport.getName());
                    multiRoute.setFromId(nearestAirport.getCode());
                    multiRoute.setFromCountry(nearestAirport.getCountryCode());
                    multiRoute.setDestinationIsAirport(nearestAirport.isAirport());
                    multiRoute.updateDepartureDateToMinimun(currentConfiguration);
                    this.flightSearchMulti.setRoutes(Lists.newArrayList(multiRoute));
                }
            }
        } else {
            // The model is read back from the entry written by onSaveInstanceState.
            this.flightSearchMulti = (FlightSearchMulti) savedInstanceState.getSerializable(FLIGHT_SEARCH_MULTI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flg_flight_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.placeholderView = (ViewGroup) view.findViewById(R.id.flight_form);
        this.flightSearchMultiView = new FlightSearchMultiView(getActivity());
        // Unlike FlightSearchView, init gets no fragment reference, and no updateView call follows
        // in this method.
        this.flightSearchMultiView.init(this.currentConfiguration, this.flightSearchMulti);
        this.flightSearchMultiView.setOnRouteClickListener(new FlightSearchMultiView.OnRouteClickListener() {

            @Override
            public void onClick(FlightSearchMulti.MultiRoute route) {
                // The route picker is started from this fragment, so its result arrives in this
                // fragment's onActivityResult.
                FlightRoutePickerActivity.start(FlightSearchMultiFragment.this, REQUEST_ROUTE, currentConfiguration, route);
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No view-to-model sync happens before the model is saved as the app default and
                // passed to the list. validate is given this fragment.
                if (validate()) {
                    FlightsAppModule.get().setDefaultFlightSearch(flightSearchMulti);
                    FlightListActivity.start(getActivity(), currentConfiguration, flightSearchMulti);
                }
            }
        });
        this.placeholderView.addView(this.flightSearchMultiView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is written as is, without a sync from the view.
        outState.putSerializable(FLIGHT_SEARCH_MULTI, this.flightSearchMulti);
    }

    private boolean validate() {
        return this.flightSearchMultiView.validate(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for REQUEST_ROUTE are handled. routeRemovedExtra defaults to true, so a
        // result with routeExtra and that flag set to false calls addRoute. If the flag is missing
        // or true, removeRoute is called with the same route.
        if (resultCode == Activity.RESULT_OK) {
            if(REQUEST_ROUTE == requestCode) {
                Boolean routeRemoved = data.getBooleanExtra("routeRemovedExtra", true);
                FlightSearchMulti.MultiRoute multiRoute = (FlightSearchMulti.MultiRoute)data.getSerializableExtra("routeExtra");
                if (routeRemoved) {
                    this.flightSearchMultiView.removeRoute(multiRoute);
                } else {
                    this.flightSearchMultiView.addRoute(multiRoute);
                }
            }
        }
    }

    @Override
    public void onUnSelected() {
    }

    @Override
    public void updateFlightSearchWith(FlightSearchBase flightSearchBase) {
        // Merges into the existing model, then redraws the view from it.
        this.flightSearchMulti.updateWith(flightSearchBase);
        this.flightSearchMultiView.updateView();
    }

    @Override
    public FlightSearchBase getFlightSearch() {
        // Returned with no sync from the view, unlike FlightSearchFragment.getFlightSearch.
        return this.flightSearchMulti;
    }
}
