/*
 * Activity that hosts PackageHotelDetailFragment for a package hotel. start packs the
 * configuration and the hotel detail into the intent under the keys the fragment reads. The
 * fragment itself is created by the container superclass from getFragmentClass.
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
import com.ixnerex.packages.domain.PackageHotelMapiDetail;

import java.util.List;

public class PackageHotelDetailActivity extends DespegarFragmentContainerActivity {
	
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotelMapiDetail) {
		Intent intent = new Intent(context, PackageHotelDetailActivity.class);
		// The extra keys "currentConfiguration" and HOTEL_DETAIL must stay in step with the names
		// PackageHotelDetailFragment passes to getArgument.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(PackageHotelDetailFragment.HOTEL_DETAIL, hotelMapiDetail);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set after super.onCreate, once the container activity is set up.
		setTitle(getString(R.string.pkgHtlDetail));
	}

	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// The activity reports that it belongs to the package products.
		return ProductType.PRODUCTS_PACKAGE;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackageHotelDetailFragment.class;
	}
}
