/*
 * Dialog for editing flight passenger counts with a SearchPassengersFlightView. The view edits
 * temporary counts and minors and writes them to the FlightSearch only through its
 * updateModelFromView.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

public class ReSearchFlightPassengersDialogFragment extends ReSearchFlightBaseDialogFragment {
	
	private SearchPassengersFlightView passengersView;
	
	public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T originFragment, FlightSearch search) {
		show(originFragment, search, null, new ReSearchFlightPassengersDialogFragment());
	}
	
	@Override
	protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
		passengersView = new SearchPassengersFlightView(getActivity());
		passengersView.init(this, search); 
        return passengersView;
	}
	
	@Override
	protected boolean addContentScrollView() {
		// Scrolling is needed because the view adds one age row for each minor.
		return true;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_TRAVELERS;
	}
	
}
