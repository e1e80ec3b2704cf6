package com.ixnerex.flights.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;

/**
 * Base for views that show flight details; subclasses fill their contents in build.
 */
public abstract class AbstractFlightDetailsContainerView extends LinearLayout {

	public AbstractFlightDetailsContainerView(Context context) {
		super(context);
	}

	public AbstractFlightDetailsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractFlightDetailsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Fills the view with every route of a multi-trip availability, or else with the given outbound
	 * and inbound choices of the availability; the routes are optionally expandable.
	 */
	public abstract void build(boolean isMultiTrip, IFlightAvailability flightAvailability, Integer outboundChoice, Integer inboundChoice, boolean isExpandable, IShowFlightStatusClickListener showFlightStatusClickListener);

}
