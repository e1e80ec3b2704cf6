/*
 * Re-search dialog for a hotel destination, built on an autocomplete view seeded with recently
 * searched cities. show stores the list as a fragment argument. onCreate reads it back, preferring
 * saved state after recreation, and onSaveInstanceState stores it again so it survives recreation.
 * createContentView passes the list and the configuration on to the autocomplete view.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchAutoCompleteHotelView;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

public class ReSearchHotelDestinationDialogFragment extends ReSearchHotelBaseDialogFragment {
	
	/**
	 * Recently searched cities, restored in onCreate and handed to the autocomplete view.
	 */
	ArrayList<AutocompleteItem> latestSearchedCities;
	
	public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T fragment, HotelSearch search, CurrentConfiguration currentConfiguration,
			ArrayList<AutocompleteItem> latestSearchedCities) {
		ReSearchBaseDialogFragment<HotelSearch> dialogFragment = new ReSearchHotelDestinationDialogFragment();
		// The same key is used for the argument, the saved state and both reads in onCreate.
		// Changing it in only one place stops the list from being restored.
		dialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
		show(fragment, search, currentConfiguration, dialogFragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved copy wins over the original argument.
		if (savedInstanceState != null) {
			latestSearchedCities = (ArrayList<AutocompleteItem>)savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		} else {
			latestSearchedCities = (ArrayList<AutocompleteItem>)getArgument("latestSearchedCitiesExtra");
		}
	}
	
	@Override
	protected View createContentView(HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		SearchAutoCompleteHotelView autocompleteDestinationView = new SearchAutoCompleteHotelView(getActivity());
		autocompleteDestinationView.init(this, currentConfiguration, hotelSearch, latestSearchedCities);
		// The label is set after init, using the upper-case destination string.
		autocompleteDestinationView.setLabelText(R.string.shpDestinationUpperCase);
		return autocompleteDestinationView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}
	
	@Override
	protected boolean shouldSoftInputAdjustResize() {
		// Opts into the base class's soft-input resize behavior, because this dialog's content is
		// a text-entry autocomplete.
		return true;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DESTINATIONS;
	}
	
}
