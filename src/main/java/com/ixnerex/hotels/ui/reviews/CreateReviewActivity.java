/*
 * Hosts CreateReviewFragment as the only screen for writing a hotel review. The screen carries the
 * review title and is tied to the hotel product types. Callers build the launch intent with
 * getIntent, or call start, which launches that same intent. The hotel and the configuration
 * travel as intent extras, under the keys the fragment reads back with getArgument.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;

import java.util.List;

public class CreateReviewActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelMapi hotel, String socialId) {
		context.startActivity(getIntent(context, currentConfiguration, hotel));
	}
	
	public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration, HotelMapi hotel) {
		Intent intent = new Intent(context, CreateReviewActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(CreateReviewFragment.HOTEL_EXTRA, hotel);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CreateReviewFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Declares hotels as the related products, the same list HotelReviewsActivity returns.
		return ProductType.PRODUCTS_HOTEL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.htlReviewTitle);
	}
}
