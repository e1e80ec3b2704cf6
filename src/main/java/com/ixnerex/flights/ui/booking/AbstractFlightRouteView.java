/*
 * Builds a full route view. setRoute first fills the subclass-specific header, then creates one
 * segment view per segment in list order and appends each to segmentsContainer, and finally shows
 * the route duration. Between consecutive segments it works out a connection from the arrival and
 * next departure times and airports, and attaches it to the earlier segment's view. The
 * flight-status listener is copied into each segment view as it is created, so it must be set
 * before setRoute to reach them.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteStopView.FlightStopType;
import com.ixnerex.flights.util.FlightDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public abstract class AbstractFlightRouteView extends LinearLayout {

	private ViewGroup segmentsContainer;
	private IShowFlightStatusClickListener showFlightStatusClickListener;

	public AbstractFlightRouteView(Context context) {
		super(context);
		init();
	}

	public AbstractFlightRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResId(), this, true);
		this.segmentsContainer = (ViewGroup) findViewById(R.id.segmentsContainer);
		setOrientation(LinearLayout.VERTICAL);
	}

	public enum FlightRouteType {
		OUTBOUND_ROUTE,
		INBOUND_ROUTE,
		MULTI_PART_ROUTE;
	}

	protected abstract int getLayoutResId();

	public void setRoute(IRoute route, FlightRouteType flightRouteType, Integer routeIndex) {
		this.updateRouteHeaderViews(route, flightRouteType, routeIndex);
		this.addSegments(route.getSegments(), flightRouteType);
		this.updateRouteDurationView(route);
	}

	protected abstract void updateRouteHeaderViews(IRoute route, FlightRouteType flightRouteType, Integer routeIndex);

	public void setRoute(IRoute route, FlightRouteType flightRouteType) {
		// A null routeIndex is passed on to updateRouteHeaderViews when no index applies.
		this.setRoute(route, flightRouteType, null);
	}

	public void setShowFlightStatusClickListener(IShowFlightStatusClickListener showFlightStatusClickListener) {
		this.showFlightStatusClickListener = showFlightStatusClickListener;
	}

	protected void updateRouteDurationView(IRoute route) {
		View durationRow = findViewById(R.id.duration_row);
		String duration = route.getDuration();
		if(durationRow != null) {
			// An empty duration hides the row. Otherwise the formatted time is shown on its own,
			// or as the single argument of a non-zero format id supplied by a subclass. A layout
			// without duration_row shows no duration at all.
			if (StringUtils.isEmpty(duration)) {
				durationRow.setVisibility(View.GONE);
			} else {
				TextView durationTextView = ((TextView) findViewById(R.id.duration));
				int durationFormatStringResId = this.getRouteDurationFormatStringResId();
				String timeWithUnits = FlightDateUtils.formatTimeWithUnits(duration);
				if (durationFormatStringResId == 0) {
					durationTextView.setText(timeWithUnits);
				} else {
					durationTextView.setText(this.getContext().getString(durationFormatStringResId, timeWithUnits));
				}
				durationRow.setVisibility(View.VISIBLE);
			}
		}
	}

	protected int getRouteDurationFormatStringResId() {
		return 0;
	}

	private void addSegments(List<? extends ISegment> segments, FlightRouteType flightRouteType) {
		for (int segmentNumber = 0; segmentNumber < segments.size(); segmentNumber++) {
			ISegment segment = segments.get(segmentNumber);
			AbstractFlightRouteSegmentView flightRouteSegementView = this.createFlightRouteSegmentView();
			// The listener must be set before setSegment, which is where the flight-status button
			// is decided.
			flightRouteSegementView.setShowFlightStatusClickListener(showFlightStatusClickListener);
			flightRouteSegementView.setSegment(segment, segmentNumber, flightRouteType);
			// For three segments, indices 0 and 1 get connections to 1 and 2, and the last segment
			// gets none. addConnection runs after setSegment because setSegment hides the
			// connection row.
			if (segmentNumber < segments.size() - 1) {
				ISegment nextSegment = segments.get(segmentNumber + 1);
				this.addConnection(flightRouteSegementView, segment, nextSegment);
			}
			this.segmentsContainer.addView(flightRouteSegementView);
		}
	}

	private void addConnection(AbstractFlightRouteSegmentView flightRouteSegementView, ISegment segment,
			ISegment nextSegment) {
		// Layover length from this segment's arrival to the next departure; for example, 10:00 and
		// 12:30 are 150 minutes apart, and formatTimeWithUnits turns that into the shown text.
		int diffMinutes = DateUtils.differenceInMinutes(segment.getArrivalDateTime(), nextSegment.getDepartureDateTime());
		FlightStopType stopType;
		// A segment that arrives at one airport code while the next leaves from another counts as
		// an airport change; matching codes mean only a flight change. getToCode must not be null
		// here. The location shown is the arriving segment's destination.
		if (!segment.getToCode().equals(nextSegment.getFromCode())) {
			stopType = FlightStopType.CONECTION_WITH_AIRPORT_CHANGE;
		} else {
			stopType = FlightStopType.CONECTION_WITH_FLIGHT_CHANGE;
		}
		flightRouteSegementView.addConnection(stopType, segment.getToDescription(),
				FlightDateUtils.formatTimeWithUnits(diffMinutes));
	}

	protected abstract AbstractFlightRouteSegmentView createFlightRouteSegmentView();

}
