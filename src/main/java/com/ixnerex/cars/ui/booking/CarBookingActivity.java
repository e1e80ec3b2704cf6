/*
 * Opens the car booking screen. start packs the configuration, search, category group and sub-item
 * into an Intent under fixed string keys. The inherited booking activity then hosts the fragment
 * class that getFragmentClass returns.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Activity principal de la reserva del auto
 *
 */
public class CarBookingActivity extends AbstractBookingActivity {

	/**
	 * Método utilitario para abrir la Activity
	 * @param activity
	 * @param currentConfiguration
	 * @param carSearch
	 * @param carCategoryGroup
	 * @param categorySubItem
	 */
	public static void start(Context activity, CurrentConfiguration currentConfiguration, CarSearch carSearch,
			CarCategoryGroup carCategoryGroup, CarCategorySubItem categorySubItem) {
		final Intent intent = new Intent(activity, CarBookingActivity.class);
		// The extra keys are plain string literals, so any code that reads these extras back must
		// use exactly the same names; renaming one here breaks that lookup.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("carSearchExtra", carSearch);
		intent.putExtra("carCategoryExtra", carCategoryGroup);
		intent.putExtra("carCategorySubItem", categorySubItem);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen title is set only after the base onCreate has run.
		setTitle(this.getString(R.string.cars));
	}

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The base booking activity hosts this fragment class, which does the actual booking work
        // for cars.
        return CarBookingFragment.class;
    }
    
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Reports the car product types as the products this booking relates to.
		return ProductType.PRODUCTS_CAR;
	}

}
