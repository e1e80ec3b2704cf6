/*
 * Dialog for changing the origin and destination of a package search, offering recently searched
 * cities. show stores the cities as an argument, and onCreate takes them from saved state when
 * there is any, otherwise from that argument. onSaveInstanceState writes them back under the same
 * key so they survive recreation. createContentView hands them to a FromAndDestinationSearchView
 * set up for packages.
 */
package com.ixnerex.packages.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

import java.util.ArrayList;

public class ReSearchPackageDestinationDialogFragment extends ReSearchPackageBaseDialogFragment {
    
    ArrayList<AutocompleteItem> latestSearchedCities;

	public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 search,
			CurrentConfiguration configuration, ArrayList<AutocompleteItem> latestSearchedCities) {
    	ReSearchPackageDestinationDialogFragment reSearchPackageDestinationDialogFragment = new ReSearchPackageDestinationDialogFragment();
    	reSearchPackageDestinationDialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
		show(targetFragment, search, configuration, reSearchPackageDestinationDialogFragment);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Saved state takes priority over the original argument; both use the key written in
    	// onSaveInstanceState.
    	if (savedInstanceState != null) {
    		latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
    	} else {
    		latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
    	}
    }
    
    
	@Override
	protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {
		FromAndDestinationSearchView fromAndDestinationSearchView = new FromAndDestinationSearchView(getActivity());
		// The same search object fills both search parameters of init.
		fromAndDestinationSearchView.init(this, currentConfiguration, search, search, ProductType.PACKAGE);
		fromAndDestinationSearchView.setLatestSearchedCities(latestSearchedCities);
		return fromAndDestinationSearchView;
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}

	/**
	 * True asks the base dialog to resize its content when the soft keyboard opens.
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
