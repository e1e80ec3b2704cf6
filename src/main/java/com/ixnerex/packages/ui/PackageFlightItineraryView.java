/*
 * Shows a flight leg. The base class inflates the layout and fills the cities, codes and departure
 * date. This class then binds the extra views and adds the stop count, the departure and arrival
 * times, the arrival date, the first segment's airline, and a direction label and icon. The
 * direction icons come from two overridable hooks, so a smaller variant can swap the drawables.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;
import com.ixnerex.packages.domain.flight.Segment;
import com.jdroid.java.date.DateUtils;

public class PackageFlightItineraryView extends PackageBaseItineraryView {

	private View inboundOutboundImage;
	private TextView inboundOutboundTextView;
	private TextView stopsTextView;
	private TextView leavesTimeTextView;
	private TextView arrivesDateTextView;
	private TextView arrivesTimeTextView;
	private View airlineLogoView;
	private TextView airlineNameView;
	
	public PackageFlightItineraryView(Context context, ViewGroup parent) {
		super(context, parent);
		// This must run after super, because the base constructor is what inflates view, and these
		// lookups read from it.
		init(context, parent);
	}
	
	/**
	 * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getResourceId()
	 */
	@Override
	protected int getResourceId() {
		return R.layout.pkg_itinerary_air_row;
	}
	
	private void init(Context context, ViewGroup parent) {
		stopsTextView = (TextView) view.findViewById(R.id.stops);
		leavesTimeTextView = (TextView) view.findViewById(R.id.leavesTime);
		arrivesDateTextView = (TextView) view.findViewById(R.id.arrivesDate);
		arrivesTimeTextView = (TextView) view.findViewById(R.id.arrivesTime);
		airlineLogoView = view.findViewById(R.id.airlineLogo);
		airlineNameView = (TextView) view.findViewById(R.id.airlineName);
		inboundOutboundTextView = (TextView) view.findViewById(R.id.inboundOuboundText);
		inboundOutboundImage = view.findViewById(R.id.inboundOuboundImage);
	}
	
	/**
	 * @see com.ixnerex.packages.ui.PackageBaseItineraryView#build(com.ixnerex.packages.domain.Leg, boolean)
	 */
	@Override
	public void build(Leg leg, boolean isOutbound) {
		super.build(leg, isOutbound);

		// Stops are counted as segments minus one. With 1 segment the no-scales text is shown.
		// With 3 segments the plural is picked for 2 and shows 2.
		int scales = leg.getSegments().size();
		if (scales == 1) {
			stopsTextView.setText(R.string.pkgNoScales);			
		} else {
			stopsTextView.setText(getResources().getQuantityString(R.plurals.pkgScalesCount, scales - 1, scales - 1));			
		}
		// The departure time comes from the leg's own departure date, not from a segment.
		leavesTimeTextView.setText(DateUtils.format(leg.getDepartureDate(), "HH:mm", true));
		
		arrivesDateTextView.setText(DateUtils.format(leg.getArrivalDate(), "dd MMM yyyy", true));
		arrivesTimeTextView.setText(DateUtils.format(leg.getArrivalDate(), "HH:mm", true));
		
		Segment firstSegment = leg.getSegments().get(0);
		CoreResourcesLocator resourceLocator = new CoreResourcesLocator();
		// The airline id is lowercased for the icon lookup, and the locator falls back to a
		// default icon when none matches. Only the first segment's airline is shown, even when
		// later segments are run by other carriers.
		airlineLogoView.setBackgroundResource(resourceLocator.getAirlineIconIdWithDefault(firstSegment.getAirline().getId().toLowerCase()));
		airlineNameView.setText(firstSegment.getAirline().getName());
		
		// Set in the inbound/outbound stuff
		String roundTripText;
		// Outbound gets the right-pointing icon and inbound the left-pointing one, both through
		// hooks that subclasses may override.
		if (isOutbound) {
			roundTripText = getResources().getString(R.string.pkgRoundTripOut);
			inboundOutboundImage.setBackgroundResource(getFlightRightIconResourceId());
		} else {
			roundTripText = getResources().getString(R.string.pkgRoundTripIn);
			inboundOutboundImage.setBackgroundResource(getFlightLeftIconResourceId());
		}
		int inboundOutboundColor = getInboundOutboundColor(isOutbound);
		// The label view is optional in the layout. The icon view is used without a check and must
		// exist.
		if (inboundOutboundTextView != null) {
			inboundOutboundTextView.setText(roundTripText.toUpperCase());
			inboundOutboundTextView.setTextColor(inboundOutboundColor);
		}
	}
	
	protected int getFlightRightIconResourceId() {
		return R.drawable.pkg_flight_right_green_medium;
	}

	protected int getFlightLeftIconResourceId() {
		return R.drawable.pkg_flight_left_blue_medium;
	}

}
