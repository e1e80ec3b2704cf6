/*
 * Lateral price box variant that gives the base view its own layout and a yellow background for
 * the availability button container. Both constructors only defer to the base class.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.hotels.R;

public class HotelLateralPriceBoxView extends AbstractHotelPriceBoxView {

	public HotelLateralPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotelLateralPriceBoxView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.htl_lateral_price_box;
	}

	@Override
	protected int getAvailabilityButtonContainerBackgroundResId() {
		return R.color.yellowPriceBox;
	}
}
