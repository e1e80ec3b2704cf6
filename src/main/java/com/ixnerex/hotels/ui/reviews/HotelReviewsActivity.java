/*
 * Opens the hotel reviews list by hosting HotelReviewsFragment, enabling promotions loading on
 * create, and reporting hotels as its product type. There are two start methods that build the
 * intent. One passes the full hotel together with a flag that says whether a review may be
 * written. The other passes only the hotel's entity id and always sets that flag to false.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class HotelReviewsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi, boolean canCreateReview) {
		Intent intent = new Intent(context, HotelReviewsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// Same key string as CreateReviewFragment.HOTEL_EXTRA.
		intent.putExtra("hotelExtra", hotelMapi);
		intent.putExtra("hotelCanCreateReviewExtra", canCreateReview);
		context.startActivity(intent);
	}
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, String hotelMapiEntityId) {
		Intent intent = new Intent(context, HotelReviewsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelIdExtra", hotelMapiEntityId);
		// When only an id is given, writing a review is turned off.
		intent.putExtra("hotelCanCreateReviewExtra", false);
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelReviewsFragment.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
	
}
