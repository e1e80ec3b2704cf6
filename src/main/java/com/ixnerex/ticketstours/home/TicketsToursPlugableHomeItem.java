/*
 * Home menu entry for destination services that, when tapped, opens either the result list or the
 * search form depending on screen size.
 */
package com.ixnerex.ticketstours.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.ui.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.DestinationServiceSearchActivity;

public class TicketsToursPlugableHomeItem extends AbstractPlugableHomeItem {

	public TicketsToursPlugableHomeItem() {
		// Registers the entry under the destination service product type with its title, subtitle
		// and icon resources.
		super(ProductType.DESTINATION_SERVICE, R.string.tktServices, R.string.tktTicketsForTrip, R.drawable.tkt_selector_destination);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		// On a 10-inch device in landscape, the list screen is opened directly with a null third
		// argument; all other devices get the search screen first.
		if (ScreenUtils.is10InchesLand()) {
			DestinationServiceListActivity.start(context, currentConfiguration, null);
		} else {
			DestinationServiceSearchActivity.start(context, currentConfiguration);
		}
		// Always returns true after starting one of the two screens.
		return true;
	}
}
