/*
 * Hosts CarDetailsFragment for one car category group. start packs the configuration, the group
 * and the search into the intent under fixed string keys. onCreate enables promotion loading for
 * this activity and sets the cars title.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarDetailsActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, CarCategoryGroup categoryItem, CarSearch carSearch) {
		Intent intent = new Intent(context, CarDetailsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The extra keys are plain literals, so whatever reads the group and the search back must
		// use exactly these strings.
		intent.putExtra("categoryItemExtra", categoryItem);
		intent.putExtra("carSearchExtra", carSearch);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		setTitle(getString(R.string.cars));
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarDetailsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Marks this screen as related to the car products.
		return ProductType.PRODUCTS_CAR;
	}
}
