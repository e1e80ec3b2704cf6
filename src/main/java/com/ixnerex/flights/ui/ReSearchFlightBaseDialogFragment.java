/*
 * Base for the flight re-search dialogs. It ties them to the flights app module and supplies a
 * show helper that adds the localized flights title. Subclasses provide the content view and the
 * search type.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.android.application.AppModule;

import java.io.Serializable;

public abstract class ReSearchFlightBaseDialogFragment extends ReSearchBaseDialogFragment<FlightSearch> {
	
	
	/**
	 * The origin fragment must also be a FlightSearch listener, and it must be attached, because
	 * its getString supplies the title.
	 */
	public static <T extends Fragment & ReSearchListener<FlightSearch>> void show(T originFragment, Serializable search, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> dialogFragment) {
		show(originFragment, search, currentConfiguration, dialogFragment, originFragment.getString(R.string.flgFlights));
	}
	
	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}
}
