/*
 * Opens the car list for a daily-deal search started from outside the cars screens, using a single
 * location as an airport pick-up point with a separate drop-off switched off.
 */
package com.ixnerex.cars.api;

import android.content.Context;

import com.ixnerex.cars.CarsApi;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.CarListActivity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public class CarsApiImpl extends CarsApi {

	@Override
	public void startCarListActivity(Context context, CurrentConfiguration currentConfiguration, String pickUpAndDropOffLocation, Date pickUpDate, Date dropOffDate) {
		CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.DAILY_DEAL);
		// The location is upper-cased before use, so "abc" becomes "ABC"; a null location throws
		// NullPointerException here.
		carSearch.setPickUpIataCode(pickUpAndDropOffLocation.toUpperCase());
		carSearch.setPickUpIataType(CarIataCodeType.AIRPORT);
		carSearch.setDifferentDropOffLocationEnabled(false);
		carSearch.setPickUpDate(pickUpDate);
		carSearch.setDropOffDate(dropOffDate);
		CarListActivity.start(context, currentConfiguration, carSearch);
	}

}
