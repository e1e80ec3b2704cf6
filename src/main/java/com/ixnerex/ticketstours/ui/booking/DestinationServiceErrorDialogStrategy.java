/*
 * Reacts to the positive button of a booking error dialog by clearing the search's selections and
 * restarting the destination service list with the same search and configuration. Both objects are
 * held from construction, and the class carries a serialVersionUID so it can travel in serialized
 * form.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.DestinationServiceListActivity;

public class DestinationServiceErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long serialVersionUID = -7360548055022539733L;
	private com.ixnerex.ticketstours.domain.DestinationServiceSearch destinationServiceSearch;
	private CurrentConfiguration currentConfiguration;

	public DestinationServiceErrorDialogStrategy(com.ixnerex.ticketstours.domain.DestinationServiceSearch destinationServiceSearch, CurrentConfiguration currentConfiguration) {
		this.destinationServiceSearch = destinationServiceSearch;
		this.currentConfiguration = currentConfiguration;
	}

	@Override
	public void onPositiveClick(Activity activity) {
		// Clears the selections on the shared search object itself, so the list started next
		// receives the same instance with no selections left.
		destinationServiceSearch.clearSelections();
		DestinationServiceListActivity.startWithClearTop(activity, currentConfiguration, destinationServiceSearch);
	}
}
