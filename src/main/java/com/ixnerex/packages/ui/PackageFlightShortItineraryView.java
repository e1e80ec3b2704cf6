/*
 * A flight itinerary view that uses the short row layout and small direction icons. Binding and
 * build are inherited unchanged.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.packages.R;

public class PackageFlightShortItineraryView extends PackageFlightItineraryView {

	public PackageFlightShortItineraryView(Context context, ViewGroup parent) {
		super(context, parent);
	}
	
	/**
	 * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getResourceId()
	 */
	@Override
	protected int getResourceId() {
		// This layout must still contain every view id the flight and base classes look up without
		// a null check.
		return R.layout.pkg_itinerary_air_short_row;
	}
	
	/**
	 * @see com.ixnerex.packages.ui.PackageFlightItineraryView#getFlightLeftIconResourceId()
	 */
	@Override
	protected int getFlightLeftIconResourceId() {
		// The small icon variants replace the medium ones that the parent chooses in build.
		return R.drawable.pkg_flight_left_blue_small;
	}
	
	/**
	 * @see com.ixnerex.packages.ui.PackageFlightItineraryView#getFlightRightIconResourceId()
	 */
	@Override
	protected int getFlightRightIconResourceId() {
		return R.drawable.pkg_flight_right_green_small;
	}
}
