/*
 * Cross-selling entry that invites the user to search hotels at a destination. The base component
 * receives the hotels app module, a label built from the destination name and a background image.
 * On click, the cross-selling context and the configuration are converted into a HotelSearch,
 * which is then used to start HotelSearchActivity.
 */
package com.ixnerex.hotels.crossselling;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.util.HotelProductConverterHelper;
import com.ixnerex.shopping.plugable.BaseCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;

public class HotelCrossSellingPlugableComponent extends BaseCrossSellingPlugableComponent {
	
	public HotelCrossSellingPlugableComponent(ProductType productType) {
		// The product type is handed to the base component unchanged.
		super(productType);
	}
	
	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}
	
	@Override
	protected String getLabelMessage(Context context, String destinationName) {
		// htlSearchHotelsIn is a format string, and destinationName fills its placeholder.
		return context.getString(R.string.htlSearchHotelsIn, destinationName);
	}
	
	@Override
	protected int getBackgroundResId() {
		return R.drawable.hotel_picture_default_daily_deals;
	}
	
	@Override
	protected void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration, ICrossSellingContext onCrossSellingContext) {
		// The same configuration is used both to build the search and to start the activity.
		HotelSearch hotelSearch = HotelProductConverterHelper.createHotelSearchFromCrossSelling(onCrossSellingContext, currentConfiguration);
		HotelSearchActivity.start(context, hotelSearch, currentConfiguration);
	}
}
