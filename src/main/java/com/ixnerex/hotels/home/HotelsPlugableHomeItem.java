/*
 * Adds hotels as an entry on the home screen. The constructor gives the base item the hotel
 * product type, its title, caption and icon resources. Selecting the entry opens the hotel search
 * screen with the current configuration and returns true.
 */
package com.ixnerex.hotels.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.HotelSearchActivity;

public class HotelsPlugableHomeItem extends AbstractPlugableHomeItem {
	
	public HotelsPlugableHomeItem() {
		super(ProductType.HOTEL, R.string.htlHotels, R.string.htlHomeCaption, R.drawable.htl_home_icon_selector);
	}
	
	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle analyticsExtras) {
		HotelSearchActivity.start(context, currentConfiguration);
		return true;
	}
}
