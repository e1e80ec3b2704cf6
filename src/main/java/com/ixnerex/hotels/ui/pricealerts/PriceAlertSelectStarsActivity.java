/*
 * Hosts PriceAlertSelectStarsFragment as a screen started for a result. startForResult packs the
 * configuration and the current rating into the intent, and the fragment reads the rating back
 * under SELECTED_STARS. On Apply, the chosen rating is returned under the same key.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;

import java.util.List;

public class PriceAlertSelectStarsActivity extends DespegarFragmentContainerActivity {
	
	public static final int SELECT_STARS_ACTIVITY_REQUEST_CODE = 3;
	public static final String SELECTED_STARS = "selectedStars";
	
	public static void startForResult(Fragment referenceFragment, CurrentConfiguration currentConfiguration, int requestCode, Stars selectedStars) {
		
		Intent intent = new Intent(referenceFragment.getActivity(), PriceAlertSelectStarsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(SELECTED_STARS, selectedStars);
		// Started from the fragment, so the result comes back to that fragment's onActivityResult
		// with this request code.
		referenceFragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PriceAlertSelectStarsFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items the activity does not handle, such as the apply item, fall through to the
		// hosted fragment.
		return super.onOptionsItemSelected(item) || getFragment().onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.htlSelectStars);
	}
}
