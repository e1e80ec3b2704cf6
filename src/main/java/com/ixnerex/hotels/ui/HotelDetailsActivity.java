/*
 * Opens the hotel detail screen, which hosts HotelDetailsFragment. The start and getStartIntent
 * overloads fill in defaults and funnel into one builder. That builder stores the configuration,
 * search, availability, related product types and an optional list position as intent extras. A
 * separate start stores only a hotel id. onCreate enables promotions loading only when a search
 * extra is present. getRelatedProductTypes reads back the list stored by the builder.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.List;

public class HotelDetailsActivity extends DespegarFragmentContainerActivity {

	/**
	 * Shared key between the intent builder that writes the related types and
	 * getRelatedProductTypes that reads them. The other extras use inline literal keys, which any
	 * reader must match exactly.
	 */
	private static final String RELATED_PRODUCT_TYPES_EXTRA = "relatedProductTypesExtra";

	public static void start(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability, Integer hotelPositionInList) {
		// Defaults the related product types to ProductType.PRODUCTS_HOTEL when the caller
		// supplies a search and a list position.
		start(context, configuration, hotelSearch, hotelAvailability, ProductType.PRODUCTS_HOTEL, hotelPositionInList);
	}

	public static void start(Context context, CurrentConfiguration configuration, HotelAvailabilityMapi hotelAvailability, List<ProductType> relatedProductTypes, Integer hotelPositionInList) {
		// Passes a null search, so onCreate will not enable promotions loading for this launch.
		start(context, configuration, null, hotelAvailability, relatedProductTypes, hotelPositionInList);
	}

    public static void start(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability) {
        // Both related product types and list position are left null.
        start(context, configuration, hotelSearch, hotelAvailability, null, null);
    }
	
	/**
	 * Every start overload except the hotel-id one ends here, building the full intent and
	 * launching it from the given context.
	 */
	private static void start(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability, List<ProductType> relatedProductTypes, Integer hotelPositionInList) {
		Intent intent = HotelDetailsActivity.getStartIntent(context, configuration, hotelSearch, hotelAvailability, relatedProductTypes, hotelPositionInList);
		context.startActivity(intent);
	}
	
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability) {
		return getStartIntent(context, currentConfiguration, hotelSearch, hotelAvailability, ProductType.PRODUCTS_HOTEL);
	}
	
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability, List<ProductType> relatedProductTypes) {
		Intent intent = new Intent(context , HotelDetailsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("hotelAvailabilityExtra", hotelAvailability);
		// The cast is needed because Intent has no putExtra overload for List. The cast throws
		// ClassCastException if the list's runtime class does not implement Serializable; null
		// passes through.
		intent.putExtra(RELATED_PRODUCT_TYPES_EXTRA, (Serializable)relatedProductTypes);
		return intent;
	}
	
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailability, List<ProductType> relatedProductTypes, Integer hotelPositionInList) {
		Intent intent = getStartIntent(context, currentConfiguration, hotelSearch, hotelAvailability, relatedProductTypes);
		// The list position is stored as a boxed Integer, so a null position is allowed.
		intent.putExtra("hotelPositionInResultList", hotelPositionInList);
		return intent;
	}
    
    /**
     * Launches with only the configuration and a hotel id; with no search extra, onCreate skips
     * promotions loading.
     */
    public static void start(Context context, String hotelId, CurrentConfiguration configuration) {
        Intent intent = new Intent(context , HotelDetailsActivity.class);
        intent.putExtra("currentConfiguration", configuration);
        intent.putExtra("hotelIdExtra", hotelId);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	HotelSearch hotelSearch = getExtra("hotelSearchExtra");
    	// Promotions loading is enabled only when the screen was opened from a hotel search, not
    	// from a hotel id alone.
    	if (hotelSearch != null) {
    		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    	}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelDetailsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns the list stored under RELATED_PRODUCT_TYPES_EXTRA by getStartIntent.
		return getExtra(RELATED_PRODUCT_TYPES_EXTRA);
	}
}
