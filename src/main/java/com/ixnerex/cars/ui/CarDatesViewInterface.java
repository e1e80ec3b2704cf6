/*
 * Defines a date view that init binds to a fragment and a CarSearch, that the update methods
 * refresh, and that updateModelFromView writes back from.
 */
package com.ixnerex.cars.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.domain.CarSearch;

import java.util.Date;

public interface CarDatesViewInterface {
	
	void init(Fragment context, CarSearch searchFilter);
	void updatePickUpDateView(Date pickUpDate);
	void updatePickUpAndDropOffDateView(Date pickUpDate, Date dropOffDate);
	void updateDropOffDateView(Date dropOffDate);
	void updateModelFromView();
	boolean validate();
}
