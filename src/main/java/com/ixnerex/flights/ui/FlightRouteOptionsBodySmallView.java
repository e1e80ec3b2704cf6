/*
 * Same view as FlightRouteOptionsBodyView with a smaller layout: getResLayoutId overrides the
 * parent's, and the parent's constructor calls it, so the small layout is inflated.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;

public class FlightRouteOptionsBodySmallView extends FlightRouteOptionsBodyView {

	public FlightRouteOptionsBodySmallView(Context context) {
		super(context);
	}

	public FlightRouteOptionsBodySmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightRouteOptionsBodySmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected int getResLayoutId() {
		return R.layout.flg_flight_route_options_body_small_view;
	}

}
