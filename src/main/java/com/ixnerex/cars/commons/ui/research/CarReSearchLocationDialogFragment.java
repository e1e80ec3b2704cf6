/*
 * Dialog that shows a pick-up and drop-off location view, seeded with the user's latest searched
 * cities as autocomplete items. show stores the list as a fragment parameter. onCreate reads it
 * back, from the saved state after a recreation or from the argument otherwise, and
 * createContentView hands it to the view. onSaveInstanceState writes the list under the same key
 * so it survives recreation.
 */
package com.ixnerex.cars.commons.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarLocationView;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

/**
 * Dialog that changes where the car is picked up and dropped off.
 */
public class CarReSearchLocationDialogFragment extends CarReSearchBaseDialogFragment {

	/**
	 * One key serves both the fragment argument and the saved instance state.
	 */
	private static final String LATEST_SEARCHED_CITIES_EXTRA = "latestSearchedCitiesExtra";

	private ArrayList<AutocompleteItem> latestSearchedCities;

	public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T fragment, CarSearch carSearch, CurrentConfiguration currentConfiguration,
			ArrayList<AutocompleteItem> latestSearchedCities) {
		ReSearchBaseDialogFragment<CarSearch> dialogFragment = new CarReSearchLocationDialogFragment();
		// Added before showing so that onCreate can read it back through getArgument.
		dialogFragment.addParameter(LATEST_SEARCHED_CITIES_EXTRA, latestSearchedCities);
		show(fragment, carSearch, currentConfiguration, dialogFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the saved state is used; on first creation the argument set by show
		// is used instead.
		if (savedInstanceState != null) {
			latestSearchedCities = (ArrayList<AutocompleteItem>)savedInstanceState.getSerializable(LATEST_SEARCHED_CITIES_EXTRA);
		} else {
			latestSearchedCities = (ArrayList<AutocompleteItem>)getArgument(LATEST_SEARCHED_CITIES_EXTRA);
		}
	}

	@Override
	protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
		CarLocationView carLocationView = new CarLocationView(getActivity());
		carLocationView.init(this, carSearch);
		// Filled in onCreate; it is null when show was given null.
		carLocationView.setLatestSearchedCities(latestSearchedCities);
		return carLocationView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(LATEST_SEARCHED_CITIES_EXTRA, latestSearchedCities);
	}

	/**
	 * Resizing keeps the autocomplete suggestions visible above the soft keyboard.
	 */
	@Override
	protected boolean shouldSoftInputAdjustResize() {
		return true;
	}

	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DESTINATIONS;
	}
}
