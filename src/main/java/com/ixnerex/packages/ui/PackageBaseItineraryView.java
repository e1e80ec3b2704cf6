/*
 * Base for the views that show one itinerary leg. The constructor inflates the layout a subclass
 * names in getResourceId, adds it to the given parent, and binds the origin, destination and date
 * views. build fills them from a Leg through the overridable getFrom*, getTo* and getDeparture
 * hooks. It colors the airport codes by direction.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;
import com.jdroid.java.date.DateUtils;

public abstract class PackageBaseItineraryView extends LinearLayout {
	
	protected View view;
	
	protected TextView fromCityNameTextView;
	protected TextView departureIataTextView;
	protected TextView destinationCityNameTextView;
	protected TextView arrivalIataTextView;
	protected TextView leavesDateTextView;
	
	/**
	 * init runs from this constructor, so getResourceId is called before any subclass fields are
	 * initialized, and it must return a constant.
	 */
	public PackageBaseItineraryView(Context context, ViewGroup parent) {
		super(context);
		init(parent);
	}
	
	/**
	 * @return the resource id for the layout to be inflated
	 */
	protected abstract int getResourceId();

	private void init(ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with attachToRoot false and added to the parent by hand. The rows
		// live in the parent, not inside this LinearLayout.
		view = layoutInflater.inflate(getResourceId(), parent, false);
		parent.addView(view);
		
		fromCityNameTextView = (TextView) view.findViewById(R.id.fromCityName);
		departureIataTextView = (TextView) view.findViewById(R.id.fromCityIata);
		destinationCityNameTextView = (TextView) view.findViewById(R.id.destinationCityName);
		arrivalIataTextView = (TextView) view.findViewById(R.id.destinationCityIata);
		leavesDateTextView = (TextView) view.findViewById(R.id.leavesDate);
	}

	public void build(Leg leg, boolean isOutbound) {
		int inboundOutboundColor = getInboundOutboundColor(isOutbound);
		
		// The city name views are null-checked because some layouts may omit them. The code, date
		// and departure views are used without a check and must exist in every layout.
		if (fromCityNameTextView != null) fromCityNameTextView.setText(getFromName(leg));
		String fromCode = getFromCode(leg);
		// A blank or null code hides the code view with GONE so it takes no space. Otherwise the
		// view is made visible again, which matters when a view that was hidden before is built
		// again.
		if (StringUtils.isBlank(fromCode)) {
			departureIataTextView.setVisibility(View.GONE);
		} else {
			departureIataTextView.setVisibility(View.VISIBLE);
			departureIataTextView.setText(fromCode);
			departureIataTextView.setTextColor(inboundOutboundColor);
		}
        if (destinationCityNameTextView != null) destinationCityNameTextView.setText(getToName(leg));
        String toCode = getToCode(leg);
        if (StringUtils.isBlank(toCode)) {
        	arrivalIataTextView.setVisibility(View.GONE);
        } else {
        	arrivalIataTextView.setVisibility(View.VISIBLE);
        	arrivalIataTextView.setText(getToCode(leg));
        	arrivalIataTextView.setTextColor(inboundOutboundColor);
        }
        leavesDateTextView.setText(getDeparture(leg));
	}

	/**
	 * Outbound legs use green and inbound legs use blueNew. The flight subclass uses the same
	 * colors for its direction label.
	 */
	protected int getInboundOutboundColor(boolean isOutbound) {
		if (isOutbound) {
			return getResources().getColor(R.color.green);
		} else {
			return getResources().getColor(R.color.blueNew);
		}
	}

	protected String getFromCode(Leg leg) {
		return leg.getDepartureCity().getCode();
	}
	
	protected String getFromName(Leg leg) {
		return leg.getDepartureCity().getName();
	}

	protected String getToCode(Leg leg) {
		return leg.getArrivalCity().getCode();
	}
	
	protected String getToName(Leg leg) {
		return leg.getArrivalCity().getName();
	}

	/**
	 * The departure date is formatted as day, short month and year, for example "05 Mar 2015".
	 */
	protected String getDeparture(Leg leg) {
		return DateUtils.format(leg.getDepartureDate(), "dd MMM yyyy", true);
	}
}
