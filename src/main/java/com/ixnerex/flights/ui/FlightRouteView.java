/*
 * Route view that supplies its own layout and builds each segment with FlightRouteSegmentView; its
 * route header hook does nothing, so no header views are filled.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteSegmentView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

public class FlightRouteView extends AbstractFlightRouteView {

	/**
	 * isExpandable is not used; this behaves like the one-argument superclass constructor.
	 */
	public FlightRouteView(Context context, boolean isExpandable) {
		super(context);
	}

	public FlightRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_redesign_flight_route_view;
	}

	@Override
	protected AbstractFlightRouteSegmentView createFlightRouteSegmentView() {
		return new FlightRouteSegmentView(this.getContext());
	}

	@Override
	protected void updateRouteHeaderViews(IRoute route, FlightRouteType flightRouteType, Integer routeIndex) {
	}

}
