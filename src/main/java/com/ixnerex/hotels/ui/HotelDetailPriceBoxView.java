/*
 * Price box for the hotel detail screen; supplies the superclass with the htl_detail_price_box
 * layout and the gradient_yellow_total background for the availability button container.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.hotels.R;

public class HotelDetailPriceBoxView extends AbstractHotelPriceBoxView {

	public HotelDetailPriceBoxView(Context context, AttributeSet atrs) {
		super(context, atrs);
	}
	
	public HotelDetailPriceBoxView(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.htl_detail_price_box;
	}
	
	@Override
	protected int getAvailabilityButtonContainerBackgroundResId() {
		return R.drawable.gradient_yellow_total;
	} 
}
