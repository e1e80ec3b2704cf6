package com.ixnerex.travelkit.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.TravelKitActivity;

/**
 * Adds the travel kit entry to the home screen, with its title, caption and icon resources.
 */
public class TravelKitPlugableHomeItem extends AbstractPlugableHomeItem {
	
	private static final String TRAVEL_KIT = "travel_kit";

	public TravelKitPlugableHomeItem() {
		super(null, TRAVEL_KIT, R.string.kitTravelKit, R.string.kitTravelKitCaption, R.drawable.kit_selector_travel_kit, R.drawable.kit_home_item_bck_gray_selector);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		
        boolean consumed = false;
		
		// On a 10-inch landscape screen, no activity starts here and the method returns false,
		// leaving the selection unconsumed.
		if (!ScreenUtils.is10InchesLand()) {
			TravelKitActivity.start(context, currentConfiguration);
			consumed = true;
		}
		
		return consumed;
	}
}
