/*
 * Supplies the flight product to the shared cross-selling component: the flights module, a default
 * flight picture, and a label for searching flights in a given city. A click converts the
 * cross-selling context into a flight search, stores it on the flights module as the default
 * search, and then opens the flight search screen.
 */
package com.ixnerex.flights.crossselling;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.converter.FlightProductConverterHelper;
import com.ixnerex.flights.ui.FlightSearchActivity;
import com.ixnerex.shopping.plugable.BaseCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;

public class FlightCrossSellingPlugableComponent extends BaseCrossSellingPlugableComponent {

	public FlightCrossSellingPlugableComponent(ProductType productType) {
		super(productType);
	}

	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}

	@Override
	protected int getBackgroundResId() {
		return R.drawable.flg_flight_picture_default;
	}

	@Override
	protected String getLabelMessage(Context context, String cityName) {
		return context.getString(R.string.flgSearchFlightsIn, cityName);
	}

	@Override
	protected void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration, ICrossSellingContext crossSellingItem) {
		// The default search is stored before the activity is started, so it is already in place
		// when the screen launches.
		FlightsAppModule.get().setDefaultFlightSearch(FlightProductConverterHelper.createFlightSearchFromCrossSelling(currentConfiguration, crossSellingItem));
		FlightSearchActivity.start(context, currentConfiguration, null);
	}

}
