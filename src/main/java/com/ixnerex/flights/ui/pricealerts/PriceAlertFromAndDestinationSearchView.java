/*
 * Reuses the shared origin-and-destination search view and changes only the layout it inflates,
 * through the getLayoutResId hook.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

public class PriceAlertFromAndDestinationSearchView extends FromAndDestinationSearchView {

	public PriceAlertFromAndDestinationSearchView(Context context) {
		super(context);
	}
	
	public PriceAlertFromAndDestinationSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.flg_alerts_from_and_destination_search_view;
	}
}
