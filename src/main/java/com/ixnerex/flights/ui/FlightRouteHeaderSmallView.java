/*
 * Compact variant of the route header. It inherits all behavior from FlightRouteHeaderView and
 * only tells it which layout to use and under which ids the small layout keeps the icon, label,
 * date, underline, and origin and destination name and code views.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;

public class FlightRouteHeaderSmallView extends FlightRouteHeaderView {

	public FlightRouteHeaderSmallView(Context context) {
		super(context);
	}
	
	public FlightRouteHeaderSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightRouteHeaderSmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ImageView getIconViewFromView(View view) {
		return (ImageView) view.findViewById(R.id.flightRouteHeaderIcon);
	}

	@Override
	protected TextView getIconLabelViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
	}

	@Override
	protected TextView getFlightDateViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderDate);
	}

	@Override
	protected View getUnderlineViewFromView(View view) {
		// The underline is returned as a plain View with no cast. findViewById gives null for an
		// id the layout lacks.
		return view.findViewById(R.id.flightRouteHeaderUnderline);
	}

	@Override
	protected TextView getOriginNameViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderOriginName);
	}

	@Override
	protected TextView getOriginCodeViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderOriginCode);
	}

	@Override
	protected TextView getDestinationNameViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderDestinationName);
	}

	@Override
	protected TextView getDestinationCodeViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderDestinationCode);
	}

	@Override
	protected int getLayoutResId() {
		// This layout must hold every id looked up by the methods above.
		return R.layout.flg_flight_route_header_small;
	}

}
