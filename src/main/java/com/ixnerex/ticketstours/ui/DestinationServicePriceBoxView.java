/*
 * Price box that uses the details price layout; clearing a previous selection hides both the full
 * price and the discount prices through the inherited helpers.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.ticketstours.R;

public class DestinationServicePriceBoxView extends AbstractDestinationServicePriceBoxView{
	
	public DestinationServicePriceBoxView(Context context) {
		super(context);
	}

	public DestinationServicePriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_details_price_box;
	}
	
	@Override
	public void hidePreviousSelection() {
		this.hideFullPrice();
		this.hideDiscountPrices();
	}

}
