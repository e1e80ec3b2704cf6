/*
 * Composes the single-route flight search form from three sub-views (cities, dates and
 * passengers), all bound to the same FlightSearch model. init inflates the layout, initialises
 * each sub-view with the parent fragment and model, and then draws them from the model. The other
 * methods forward to the sub-views: redraw, validate and updateModelFromView reach all three,
 * while the city and date helpers reach only the view they concern. init must run first, since
 * every other method uses the sub-view fields it sets.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.Date;
import java.util.List;

public class FlightSearchView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;

    private SearchDatesFlightView searchDatesFlightView;
    private SearchPassengersFlightView searchPassengersFlightView;
    private FromAndDestinationFlightSearchView searchCitiesFlightView;
    private Fragment parentFragment;

    public FlightSearchView(Context context) {
        super(context);
        mContext = context;
    }

    public FlightSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void init(Fragment fragment, CurrentConfiguration currentConfiguration, FlightSearch flightSearch) {
        parentFragment = fragment;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.flg_flight_search_mode_1, this, true);
        
        searchCitiesFlightView = (FromAndDestinationFlightSearchView) findViewById(R.id.citiesContainer);
        searchCitiesFlightView.init(parentFragment, currentConfiguration, flightSearch, flightSearch, ProductType.FLIGHT,
                        true);
        // Registers the cities view as the airport picker handler for both its fields, so picker
        // requests from either field reach it.
        searchCitiesFlightView.initAirportPickerListeners();

        searchDatesFlightView = (SearchDatesFlightView) findViewById(R.id.datesContainer);
        searchDatesFlightView.init(parentFragment, flightSearch);

        searchPassengersFlightView = (SearchPassengersFlightView) findViewById(R.id.passengersContainer);
        searchPassengersFlightView.init(parentFragment, flightSearch);

        updateViewFromModel();
    }

    public void updateView() {
        // Public entry for a redraw from the model; it does the same work as the end of init.
        updateViewFromModel();
    }

    private void updateViewFromModel() {
        searchCitiesFlightView.updateViewFromModel();
        searchDatesFlightView.updateViewFromModel();
        searchPassengersFlightView.updateViewFromModel();
    }

    public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities) {
        searchCitiesFlightView.setLatestSearchedCities(latestSearchedCities);
    }

    public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
        searchCitiesFlightView.setOnEditModeChangeListener(onEditModeChangeListener);
    }

    public void cancelEdit() {
        searchCitiesFlightView.cancelEdit();
    }

    public boolean validate() {
        // The && chain stops at the first failure: dates are checked only if cities pass, and
        // passengers only if both pass.
        return searchCitiesFlightView.validate() && searchDatesFlightView.validate()
                        && searchPassengersFlightView.validate();
    }

    public void updateModelFromView() {
        searchCitiesFlightView.updateModelFromView();
        searchDatesFlightView.updateModelFromView();
        searchPassengersFlightView.updateModelFromView();
    }

    public void updateDates(Date departureDate, Date returnDate) {
        // Changes only the dates shown; the model is updated later, when updateModelFromView is
        // called.
        searchDatesFlightView.updateDatesView(departureDate, returnDate);
    }

}
