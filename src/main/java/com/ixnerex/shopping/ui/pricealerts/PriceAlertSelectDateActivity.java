/*
 * Screen that hosts `PriceAlertSelectDateFragment` for choosing nights and months. It is started
 * for a result by a fragment, passing the configuration and the current selection as intent extras
 * under the keys declared here. It adds the apply menu and forwards menu clicks to the hosted
 * fragment.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;

import java.util.ArrayList;
import java.util.List;

public class PriceAlertSelectDateActivity extends DespegarFragmentContainerActivity {

	/**
	 * Extra keys shared by the launching intent and whoever reads the selection; both sides must
	 * use the same strings.
	 */
	public static final String ENABLE_NIGHTS = "enableNights";
	public static final String SELECTED_NIGHTS = "selectedNights";
	public static final String SELECTED_MONTHS = "selectedMonths";

	/**
	 * A fixed request code that callers can pass to `startForResult` and match in
	 * `onActivityResult`.
	 */
	public static final int SELECT_DATE_ACTIVITY_REQUEST_CODE = 1;

	/**
	 * The result is routed back to the given fragment rather than to its activity because
	 * `startActivityForResult` is called on the fragment. `selectedNights` must be serializable or
	 * parcelable for `putExtra` to accept it.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode, boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths) {
		Intent intent = new Intent(fragment.getActivity(), PriceAlertSelectDateActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(ENABLE_NIGHTS, enableNights);
		intent.putExtra(SELECTED_NIGHTS, selectedNights);
		intent.putExtra(SELECTED_MONTHS, selectedMonths);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PriceAlertSelectDateFragment.class;
	}
	
	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}
	
	/**
	 * The activity gets the first chance to handle the click, for example the home button; only
	 * items it does not consume, such as apply, reach the fragment.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item) || getFragment().onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.selectDates);
	}

}
