/*
 * Fills one flight segment's departure, arrival, stopover, airline and extra details into a layout
 * built around a first scale view and a list of stopover children. The base class's hooks are
 * overridden here to choose the target view. Departure text always goes to the first scale view.
 * Arrival and duration go to getLastScaleView, which is the newest stopover child, or the first
 * scale view when there are none. Landscape mode is detected once from the layout; it moves cabin
 * and flight number to the last scale view, repeats airline info on every stopover and enables
 * airline name wrapping.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteSegmentView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteStopView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.Date;

public class FlightRouteSegmentView extends AbstractFlightRouteSegmentView {

	/**
	 * Child found in the inflated layout with id segmentFirstScale; it holds departure and airline
	 * info and also acts as the last scale view while no stopovers exist.
	 */
	private View firstScaleView;
	/**
	 * True when the layout variant has extraFlightInfoContainer inside the first scale view; fixed
	 * at construction.
	 */
	private boolean landscapeMode;

	public FlightRouteSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlightRouteSegmentView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs after the superclass constructor, which must already have put a view with id
	 * segmentFirstScale in this hierarchy, because the result is dereferenced at once.
	 */
	private void init() {
		this.firstScaleView = this.findViewById(R.id.segmentFirstScale);
		this.landscapeMode = this.firstScaleView.findViewById(R.id.extraFlightInfoContainer) != null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_redesign_flight_route_segment_view;
	}

	@Override
	protected AbstractFlightRouteStopView createConnectionView() {
		return new FlightRouteConnectionView(this.getContext());
	}

	@Override
	protected AbstractFlightRouteStopView createStopoverView() {
		return new FlightRouteStopoverView(this.getContext());
	}

	@Override
	protected void updateDepartureInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		this.updateDepartureInfo(this.getFirstScaleView(), this.formatFlightDate(segment.getDepartureDateTime()), this.formatFlightTime(segment.getDepartureDateTime()),
				buildAiportDescription(R.string.flgRedesignFlightDepartureFrom, segment.getFrom()));
	}

	@Override
	protected void updateArrivalInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		this.updateArrivalInfo(this.getLastScaleView(), this.formatFlightDate(segment.getArrivalDateTime()), this.formatFlightTime(segment.getArrivalDateTime()),
				buildAiportDescription(R.string.flgRedesignFlightArrivalTo, segment.getTo()));
	}

	@Override
	protected void updateAirlineInfo(String airlineCode, String airlineName) {
		super.updateAirlineInfo(airlineCode, airlineName);
		// Only landscape repeats the airline details on each stopover child; in other layouts just
		// the base class's airline root view is updated.
		if (this.isLandscapeMode()) {
			ViewGroup stopOverContainer = this.getStopoverContainer();
			if (stopOverContainer != null && stopOverContainer.getChildCount() > 0) {
				int childCount = stopOverContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					this.updateAirlineInfo(stopOverContainer.getChildAt(i), airlineCode, airlineName);
				}
			}
		}
	}

	@Override
	protected void updateExtraFlightInfo(ISegment segment) {
		View extraFlightInfoRootView;
		// Landscape shows cabin and flight number on the last scale view and portrait on the
		// first; duration always goes to the last, so with no stopovers all three land on the
		// first scale view.
		if (this.isLandscapeMode()) {
			extraFlightInfoRootView = this.getLastScaleView();
		} else {
			extraFlightInfoRootView = this.getFirstScaleView();
		}
		this.updateCabinType(extraFlightInfoRootView, segment.getCabinTypeDescription());
		this.updateFlightId(extraFlightInfoRootView, segment.getFlightId());
		this.updateSegmentDuration(this.getLastScaleView(), FlightDateUtils.formatTimeWithUnits(segment.getDuration()));
	}

	@Override
	protected void addStopovers(ISegment segment) {
		super.addStopovers(segment);
		// Runs after the base class has added the stopovers, forcing the airline block on the
		// first scale view visible, and in landscape the extra info block of the final stop view
		// too.
		this.getFirstScaleView().findViewById(R.id.airlineContainer).setVisibility(View.VISIBLE);
		if (this.isLandscapeMode()) {
			this.getLastScaleView().findViewById(R.id.extraFlightInfoContainer).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected AbstractFlightRouteStopView addStopoverView(ISegment segment, IStopover stopover) {
		String segmentDepartureDate = this.formatFlightDate(segment.getDepartureDateTime());
		String segmentArrivalDate = this.formatFlightDate(segment.getArrivalDateTime());
		// The date is shown on stop rows only when departure and arrival format to the same label;
		// otherwise null clears both date fields.
		if (!segmentDepartureDate.equals(segmentArrivalDate)) {
			segmentDepartureDate = null;
		}
		// Stops carry no time of their own, so the unknown-time text fills both the arrival and
		// the onward departure time.
		String stopoverTime = this.getContext().getString(R.string.flgRedesignFlightTimeUnknown);
		// Written before super.addStopoverView so it targets what getLastScaleView returns at that
		// moment, the first scale view or the latest stopover child present before this call; the
		// returned stop view then gets the onward departure text.
		this.updateArrivalInfo(this.getLastScaleView(), segmentDepartureDate, stopoverTime, buildAiportDescription(R.string.flgRedesignFlightArrivalTo, stopover.getLocation()));
		AbstractFlightRouteStopView stopOverView = super.addStopoverView(segment, stopover);
		this.updateDepartureInfo(stopOverView, segmentDepartureDate, stopoverTime,
				buildAiportDescription(R.string.flgRedesignFlightDepartureFrom, stopover.getLocation()));
		return stopOverView;
	}

	@Override
	protected View getAirlineRootView() {
		return this.getFirstScaleView();
	}

	@Override
	protected View getOperatedByRootView() {
		return this.getLastScaleView();
	}

	@Override
	protected boolean isAirlineNameWordWrapEnabled() {
		return this.isLandscapeMode();
	}

	protected void updateCabinType(View rootView, String cabinTypeDescription) {
		this.updateExtraInfoTextView(rootView, R.id.cabinTypeContainer, R.id.cabinType, cabinTypeDescription);
	}

	protected void updateFlightId(View rootView, String flightId) {
		this.updateExtraInfoTextView(rootView, R.id.flightIdContainer, R.id.flightId, flightId);
	}

	protected void updateSegmentDuration(View rootView, String duration) {
		this.updateExtraInfoTextView(rootView, R.id.segmentDurationContainer, R.id.segmentDuration, duration);
	}

	protected boolean isLandscapeMode() {
		return this.landscapeMode;
	}

	private void updateDepartureInfo(View rootView, String departureDate, String departureTime, String departureLocation) {
		TextView departureDateTextView = (TextView) rootView.findViewById(R.id.departure_date);
		departureDateTextView.setText(departureDate);
		TextView departureLocationsTextView = (TextView) rootView.findViewById(R.id.departure_location);
		departureLocationsTextView.setText(departureLocation);
		TextView departureTimeTextView = (TextView) rootView.findViewById(R.id.departure_time);
		departureTimeTextView.setText(departureTime);
	}

	private void updateArrivalInfo(View rootView, String arrivalDate, String arrivalTime, String arrivalLocation) {
		TextView arrivalDateTextView = (TextView) rootView.findViewById(R.id.arrival_date);
		arrivalDateTextView.setText(arrivalDate);
		TextView arrivalLocationsTextView = (TextView) rootView.findViewById(R.id.arrival_location);
		arrivalLocationsTextView.setText(arrivalLocation);
		TextView arrivalTimeTextView = (TextView) rootView.findViewById(R.id.arrival_time);
		arrivalTimeTextView.setText(arrivalTime);
	}

	/**
	 * Returns null for a null airport, which clears the text. Otherwise the format gets two
	 * arguments, "city, description" (or the description alone when hasCityName is false) and the
	 * code; e.g. city A, description B and code C give "A, B" and "C".
	 */
	private String buildAiportDescription(int formatStringResId, IAirport aiport) {
		return aiport != null
				? this.getContext().getString(formatStringResId,
						(aiport.hasCityName() ? aiport.getCityName() + ", " : "") + aiport.getDescription(), aiport.getCode()) : null;
	}

	private String formatFlightDate(Date date) {
		return FlightDateUtils.formatFormLabelUTC(date);
	}

	private String formatFlightTime(Date date) {
		return FlightDateUtils.getTimeformatUTC(date);
	}

	private View getFirstScaleView() {
		return this.firstScaleView;
	}

	private View getLastScaleView() {
		ViewGroup stopOverContainer = this.getStopoverContainer();
		// Example: with three stopover children this returns the child at index 2; with an empty
		// or absent container it returns the first scale view.
		return (stopOverContainer != null && stopOverContainer.getChildCount() > 0) ? stopOverContainer.getChildAt(stopOverContainer.getChildCount() - 1)
				: this.firstScaleView;
	}

	private void updateExtraInfoTextView(View rootView, int containerResId, int textViewResId, String text) {
		TextView textView = (TextView) rootView.findViewById(textViewResId);
		View containerView = rootView.findViewById(containerResId);
		// Layouts without the container id fall back to toggling the text view itself.
		containerView = containerView == null ? textView : containerView;
		if (StringUtils.isNotBlank(text)) {
			textView.setText(text);
			containerView.setVisibility(View.VISIBLE);
		} else {
			// Blank text hides the container without clearing the previous text, so a reused view
			// keeps stale text, hidden, until a non-blank value arrives.
			containerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Row for an intermediate stop; FlightRouteConnectionView below differs only in its layout.
	 */
	private class FlightRouteStopoverView extends AbstractFlightRouteStopView {

		public FlightRouteStopoverView(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.flg_redesign_flight_route_stopover_view;
		}

	}

	private class FlightRouteConnectionView extends AbstractFlightRouteStopView {

		public FlightRouteConnectionView(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.flg_redesign_flight_route_connection_view;
		}
	}

}
