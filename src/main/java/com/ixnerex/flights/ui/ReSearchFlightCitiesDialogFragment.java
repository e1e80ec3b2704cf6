/*
 * Dialog for editing a flight search's origin and destination in a
 * FromAndDestinationFlightSearchView that is prefilled with recently searched cities. On first
 * creation the city list arrives as a fragment argument. It is then saved to and restored from
 * instance state under the same key, so it survives recreation before createContentView hands it
 * to the view.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

public class ReSearchFlightCitiesDialogFragment extends ReSearchFlightBaseDialogFragment {
	
	/**
	 * Set in onCreate, which runs before createContentView reads it.
	 */
	ArrayList<AutocompleteItem> latestSearchedCities; 
	
	public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T originFragment, FlightSearch search, CurrentConfiguration currentConfiguration, ArrayList<AutocompleteItem> latestSearchedCities) {
		ReSearchFlightCitiesDialogFragment dialogFragment = new ReSearchFlightCitiesDialogFragment();
        // This key must match the one read in onCreate and written in onSaveInstanceState.
        dialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
		show(originFragment, search, currentConfiguration, dialogFragment);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence, so a recreated dialog keeps the list it saved rather than
		// rereading the argument; getSerializable gives null if nothing was stored under the key.
		if (savedInstanceState != null) {
			latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        } else {
        	latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
        }
	}
	
	@Override
	protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
		FromAndDestinationFlightSearchView searchCitiesFlightView = new FromAndDestinationFlightSearchView(getActivity());
        searchCitiesFlightView.init(this, currentConfiguration, search, search, ProductType.FLIGHT, true);
        searchCitiesFlightView.setLatestSearchedCities(latestSearchedCities);
        return searchCitiesFlightView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, which keeps the list across
        // recreation.
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DESTINATIONS;
	}
	
	@Override
	protected boolean shouldSoftInputAdjustResize() {
		return true;
	}
}
