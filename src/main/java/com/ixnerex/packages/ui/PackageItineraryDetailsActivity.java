/*
 * Hosts PackageItineraryDetailsFragment in a fragment-container activity titled with the
 * flight-detail string. Its static start helper packs the configuration and the itinerary into the
 * launching intent.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageItinerary;

import java.util.List;

public class PackageItineraryDetailsActivity extends DespegarFragmentContainerActivity {
    
	
	/**
	 * The itinerary goes under the fragment's ITINERARY key, the same key the fragment reads its
	 * argument from. The configuration goes under the literal "currentConfiguration" key.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageItinerary packageItinerary) {
		Intent intent = new Intent(context, PackageItineraryDetailsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(PackageItineraryDetailsFragment.ITINERARY, packageItinerary);
		context.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.pkgFlightDetail));
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackageItineraryDetailsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }
}
