/*
 * Container activity that hosts FlightRoutePickerFragment for editing one leg of a multi-city
 * search. start launches it for a result and puts the configuration and route into the intent
 * under the keys the fragment reads back as arguments.
 */
package com.ixnerex.flights.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchMulti;

import java.util.List;

public class FlightRoutePickerActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, int requestCode, CurrentConfiguration currentConfiguration, FlightSearchMulti.MultiRoute route) {
		Intent intent = new Intent(fragment.getActivity(), FlightRoutePickerActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(FlightRoutePickerFragment.ROUTE_EXTRA, route);
		// The edited route comes back to the calling fragment's onActivityResult under this
		// requestCode.
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(){
		return FlightRoutePickerFragment.class;
	}

	@Override
	public int getContentViewId() {

		return R.layout.flg_route_picker_container_activity;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
}
