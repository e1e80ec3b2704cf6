/*
 * Hosts the destination-service detail screen. start and getStartIntent put the configuration, the
 * search and an optional result position into the intent extras. createNewFragment reads the
 * search back and picks the tickets fragment for the TICKET main type, or the tours fragment for
 * any other type, and hands that fragment the same extras bundle.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;

import java.util.List;

public class DestinationServiceDetailsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList) {
		Intent intent = getStartIntent(context, currentConfiguration, destinationServiceSearch, positionInResultsList);
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList) {
		Intent intent = new Intent(context, DestinationServiceDetailsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("destinationSearch", destinationServiceSearch);
		// The position extra is left out when null, so the screen must treat a missing key as "no
		// position".
		if (positionInResultsList != null) {
			intent.putExtra("positionInResultsList", positionInResultsList);
		}
		return intent;
	}

	@Override
	protected Fragment createNewFragment() {
		Intent intent = getIntent();
		// The extras must carry "destinationSearch" as a serializable search whose type is
		// non-null; otherwise the lookup chain fails here.
		DestinationServiceSearch destinationServiceSearch = (DestinationServiceSearch) intent.getExtras().getSerializable("destinationSearch");
		return instanceFragment(destinationServiceSearch.getDestinationServiceType().getType().equals(DestinationServiceType.MainType.TICKET)
				? DestinationServiceDetailsTicketsFragment.class : DestinationServiceDetailsToursFragment.class, getIntent().getExtras());
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_DESTINATION_SERVICE;
	}
}
