/*
 * Variant of FlightRouteOptionsView built on the small layout flg_route_options_small_view. It
 * overrides the parent's hooks to find the header and the non-scrolling route list by this
 * layout's ids, and to use FlightRouteSmallListAdapter for the rows. Other behaviour comes from
 * the parent.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;

import java.util.List;

public class FlightRouteOptionsSmallView extends FlightRouteOptionsView {

	public FlightRouteOptionsSmallView(Context context) {
		super(context);
	}

	public FlightRouteOptionsSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightRouteOptionsSmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected FlightRouteHeaderView getHeaderView(View view) {
		// The cast requires the routeOptionsHeaderView element in the small layout to be a
		// FlightRouteHeaderView.
		return (FlightRouteHeaderView) view.findViewById(R.id.routeOptionsHeaderView);
	}

	@Override
	protected NoScrollableListView getRouteOptionsListView(View view) {
		return (NoScrollableListView) view.findViewById(R.id.routeOptionsListView);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_route_options_small_view;
	}

	/**
	 * The small adapter gets the same fragment, routes, type and description that the parent
	 * passes in, so only the row appearance changes.
	 */
	@Override
	protected FlightRouteListBaseAdapter createRouteListAdapter(Fragment fragment, List<IRoute> routesList, FlightRouteType flightRouteType, String routeListDescription) {
		return new FlightRouteSmallListAdapter(fragment, routesList, flightRouteType, routeListDescription);
	}

}
