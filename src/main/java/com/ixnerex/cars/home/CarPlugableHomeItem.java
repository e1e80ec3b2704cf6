/*
 * Adds the car product to the home screen as an entry with its label, caption and icon, and opens
 * the car search screen when that entry is picked.
 */
package com.ixnerex.cars.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.cars.R;
import com.ixnerex.cars.ui.CarSearchActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;

public class CarPlugableHomeItem extends AbstractPlugableHomeItem {

	public CarPlugableHomeItem() {
		super(ProductType.CAR, R.string.cars, R.string.carCaption, R.drawable.car_selector);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		// The configuration and extras pass through unchanged, and returning true reports the
		// selection as handled.
		CarSearchActivity.start(context, currentConfiguration, extras);
		return true;
	}
}
