/*
 * Base for flight search fragments. Subclasses supply and accept a FlightSearchBase and react to
 * being unselected. This class gives them a ready listener that forwards edit-mode changes of an
 * autocomplete view up to the hosting activity.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView.OnEditModeChangeListener;

public abstract class AbstractFlightSearchFragment extends AbstractFragment {

	/**
	 * Not assigned in this class; subclasses must fill it before they use it.
	 */
	protected CurrentConfiguration currentConfiguration;

	/**
	 * Update the search with the given FlightSearchBase.
	 */
	public abstract void updateFlightSearchWith(FlightSearchBase flightSearchBase);

	/**
	 * Return the current FlightSearchBase.
	 */
	public abstract FlightSearchBase getFlightSearch();

	/**
	 * Method called when the current fragment is unselected.
	 */
	public abstract void onUnSelected();
	
	/**
	 * Built once per fragment and shared by every caller of getDefaultOnEditModeChangeListener.
	 */
	private OnEditModeChangeListener onEditModeChangeListener = new OnEditModeChangeListener() {

		@Override
		public void onEditModeChange(View autoCompleteTextView, boolean inEditMode) {
			// The activity is looked up on each event rather than cached, so events go to
			// whichever activity hosts the fragment now. When the fragment is detached,
			// getActivity() is null, the instanceof check fails and nothing is forwarded.
			FragmentActivity parentFragmentActivity = getActivity();
			// Activities that don't implement the listener simply don't get the event.
			if (parentFragmentActivity instanceof OnEditModeChangeListener) {
				((OnEditModeChangeListener) parentFragmentActivity).onEditModeChange(autoCompleteTextView, inEditMode);
			}
		}
	};
	
	protected OnEditModeChangeListener getDefaultOnEditModeChangeListener() {
		return onEditModeChangeListener;
	}
}
