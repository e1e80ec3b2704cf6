/*
 * Builds a full flight route from its segments. For each segment it creates a
 * FlightRouteSegmentView, hands over the status listener, fills it, attaches a connection to the
 * next segment when one follows, and appends it to the segments container. It then shows the
 * route's total duration row when a duration exists.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Route;
import com.ixnerex.packages.domain.flight.Segment;
import com.ixnerex.packages.ui.flights.AbstractFlightRouteStopView.FlightStopType;
import com.ixnerex.packages.ui.flights.FlightRouteSegmentView.ShowFlightStatusClickListener;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class FlightRouteView extends LinearLayout {

	private ViewGroup segmentsContainer;
	/**
	 * Copied into each segment view when that view is created, so it must be set before setRoute
	 * to reach them.
	 */
	private ShowFlightStatusClickListener showFlightStatusClickListener;

	public FlightRouteView(Context context) {
		super(context);
		init();
	}

	public FlightRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_flight_route_view, this, true);
		this.segmentsContainer = (ViewGroup)findViewById(R.id.segmentsContainer);
		this.setOrientation(VERTICAL);
	}

	/**
	 * Appends segment views to the container without removing those already present.
	 */
	public void setRoute(Route route, FlightRouteType flightRouteType, Integer routeIndex) {
		this.addSegments(route.getSegments(), flightRouteType);
		this.updateRouteDurationView(route);
	}

	public void setRoute(Route route, FlightRouteType flightRouteType) {
		setRoute(route, flightRouteType, null);
	}

	public void setShowFlightStatusClickListener(ShowFlightStatusClickListener showFlightStatusClickListener) {
		this.showFlightStatusClickListener = showFlightStatusClickListener;
	}

	/**
	 * Does nothing when the layout has no duration row, and hides the row when the duration is
	 * empty.
	 */
	protected void updateRouteDurationView(Route route) {
		View durationRow = findViewById(R.id.duration_row);
		String duration = route.getDuration();
		if (durationRow != null) {
			if (StringUtils.isEmpty(duration)) {
				durationRow.setVisibility(GONE);
			} else {
				TextView durationTextView = (TextView)findViewById(R.id.duration);
				int durationFormatStringResId = getRouteDurationFormatStringResId();
				String timeWithUnits = CoreDateUtils.formatTimeWithUnits(duration);
				if (durationFormatStringResId == 0) {
					durationTextView.setText(timeWithUnits);
				} else {
					durationTextView.setText(getContext().getString(durationFormatStringResId, timeWithUnits));
				}
				durationRow.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * A value of 0 shows the formatted duration as is. A subclass may return a format string that
	 * takes it as its single argument.
	 */
	protected int getRouteDurationFormatStringResId() {
		return 0;
	}

	private void addSegments(List<Segment> segments, FlightRouteType flightRouteType) {
		for (int segmentNumber = 0; segmentNumber < segments.size(); segmentNumber++) {
			Segment segment = segments.get(segmentNumber);
			FlightRouteSegmentView flightRouteSegementView = new FlightRouteSegmentView(getContext());
			flightRouteSegementView.setShowFlightStatusClickListener(showFlightStatusClickListener);
			flightRouteSegementView.setSegment(segment, segmentNumber, flightRouteType);
			// Only segments before the last get a connection: 3 segments get connections after
			// indexes 0 and 1. This runs after setSegment, which hides the connection container.
			if (segmentNumber < segments.size() - 1) {
				Segment nextSegment = segments.get(segmentNumber + 1);
				this.addConnection(flightRouteSegementView, segment, nextSegment);
			}
			segmentsContainer.addView(flightRouteSegementView);
		}
	}

	/**
	 * The stop type is an airport change when the arrival code differs from the next departure
	 * code. The shown time is the minutes between arrival and next departure: arriving 10:00 and
	 * departing 11:30 gives 90.
	 */
	private void addConnection(FlightRouteSegmentView flightRouteSegementView, Segment segment, Segment nextSegment) {
		int diffMinutes = DateUtils.differenceInMinutes(segment.getArrivalDateTime(), nextSegment.getDepartureDateTime());
		FlightStopType stopType;
		if (!segment.getToCode().equals(nextSegment.getFromCode())) {
			stopType = FlightStopType.CONECTION_WITH_AIRPORT_CHANGE;
		} else {
			stopType = FlightStopType.CONECTION_WITH_FLIGHT_CHANGE;
		}
		flightRouteSegementView.addConnection(stopType, segment.getToDescription(), CoreDateUtils.formatTimeWithUnits(diffMinutes));
	}

	public enum FlightRouteType {

		OUTBOUND_ROUTE, INBOUND_ROUTE;
	}

}
