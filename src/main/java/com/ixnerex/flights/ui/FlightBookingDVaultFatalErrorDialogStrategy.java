/*
 * Error dialog strategy whose positive button reopens the flight list with the stored search and
 * configuration. Both values are kept from construction so they are still available when the click
 * happens.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearchBase;

public class FlightBookingDVaultFatalErrorDialogStrategy implements ErrorDialogStrategy {

	/**
	 * Keeps the serialized form stable; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -7450102720582872506L;
	
	private FlightSearchBase flightSearchBase;
	private CurrentConfiguration currentConfiguration;
	
	public FlightBookingDVaultFatalErrorDialogStrategy(FlightSearchBase flightSearchBase, CurrentConfiguration currentConfiguration) {
		this.flightSearchBase = flightSearchBase;
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	public void onPositiveClick(Activity currentActivity) {
		// The activity passed in is the starting point for the flight list; the stored search and
		// configuration go with it.
		FlightListActivity.startWithClearTop(currentActivity, currentConfiguration, flightSearchBase);
	}
}
