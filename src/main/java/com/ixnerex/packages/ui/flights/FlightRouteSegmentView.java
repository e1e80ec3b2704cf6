/*
 * Renders one flight segment as a vertical stack: a first scale row from the inflated layout, a
 * container of stopover rows, and a connection container that starts hidden. setSegment drives the
 * work in a fixed order. Stopovers are built first, so that getLastScaleView resolves to the final
 * stopover row, or to the first row when there are none. Airline, operator, departure, arrival and
 * extra info are then written into the first or the last row. Landscape mode is read once from the
 * inflated layout and decides where cabin and flight id go and whether airline names wrap.
 * Subclasses can swap the layout, the stop views and the operator format string.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Airline;
import com.ixnerex.packages.domain.flight.Airport;
import com.ixnerex.packages.domain.flight.Segment;
import com.ixnerex.packages.domain.flight.Stopover;
import com.ixnerex.packages.ui.flights.AbstractFlightRouteStopView.FlightStopType;
import com.ixnerex.packages.ui.flights.FlightRouteView.FlightRouteType;
import com.ixnerex.packages.util.PackageDateUtils;

import java.util.Date;
import java.util.List;

public class FlightRouteSegmentView extends LinearLayout {

	/**
	 * True when the inflated first row contains an extraFlightInfoContainer, so it depends only on
	 * the layout returned by getLayoutResId and is fixed after init.
	 */
	private boolean landscapeMode;
	/**
	 * Row that always receives the segment departure and the airline, and that also serves as the
	 * last row when there are no stopovers.
	 */
	private View firstScaleView;
	private ViewGroup stopoverContainer;
	private ViewGroup segmentConectionContainer;
	private ShowFlightStatusClickListener showFlightStatusClickListener;

	public FlightRouteSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlightRouteSegmentView(Context context) {
		super(context);
		init();
	}

	/**
	 * The layout must be inflated into this view before the findViewById lookups, because every
	 * field below is looked up among the inflated children.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResId(), this, true);
		this.stopoverContainer = (ViewGroup)findViewById(R.id.stopOverContainer);
		this.segmentConectionContainer = (ViewGroup)findViewById(R.id.segmentConectionContainer);
		this.setOrientation(VERTICAL);
		this.firstScaleView = findViewById(R.id.segmentFirstScale);
		this.landscapeMode = firstScaleView.findViewById(R.id.extraFlightInfoContainer) != null;
	}

	public void setSegment(Segment segment, int segmentNumber, FlightRouteType flightRouteType) {

		Airline airline = segment.getAirline();
		
		String airlineId = airline != null ? airline.getId() : null;
		String airlineName = airline != null ? airline.getName() : null;
		
		// Stopovers must be added before the calls below, because several of them write into
		// getLastScaleView, which picks the last stopover row.
		this.addStopovers(segment);
		this.updateAirlineInfo(airlineId, airlineName);

		Airline operatedByToShow = null;
		
		Airline operatedBy = segment.getOperatedBy();
		
		// The operator is shown only when its id is non-null and differs from the marketing
		// airline id. For example, airline XX operated by XX shows nothing, while airline XX
		// operated by YY shows the YY operator row. With no airline, any operator with an id is
		// shown.
		if (operatedBy != null) {
			String operatingCarrierCode = operatedBy.getId();
			if (operatingCarrierCode != null && !operatingCarrierCode.equals(airlineId)) {
				operatedByToShow = operatedBy;
			}
		}
		
		this.updateOperatedByInfo(operatedByToShow);
		this.updateDepartureInfo(segment, flightRouteType);
		this.updateArrivalInfo(segment, flightRouteType);
		this.updateExtraFlightInfo(segment);

		// The connection is hidden on every call, so a caller must call addConnection after
		// setSegment for a connection to appear.
		segmentConectionContainer.setVisibility(GONE);
	}

	/**
	 * Removes any earlier connection first, so repeated calls leave exactly one connection view.
	 */
	public void addConnection(FlightStopType stopType, String locationDescription, String time) {
		segmentConectionContainer.removeAllViews();

		AbstractFlightRouteStopView conectionView = createConnectionView();
		conectionView.updateView(stopType, locationDescription, time);
		segmentConectionContainer.addView(conectionView);
		segmentConectionContainer.setVisibility(VISIBLE);
	}

	/**
	 * Overriding layouts must contain the ids that init and the update methods look up, or those
	 * lookups return null.
	 */
	protected int getLayoutResId() {
		return R.layout.pkg_redesign_flight_route_segment_view;
	}

	protected AbstractFlightRouteStopView createConnectionView() {
		return new FlightRouteConnectionView(getContext());
	}

	protected AbstractFlightRouteStopView createStopoverView() {
		return new FlightRouteStopoverView(getContext());
	}

	/**
	 * Departure always goes into the first row, even when stopovers exist.
	 */
	protected void updateDepartureInfo(Segment segment, FlightRouteType flightRouteType) {
		updateDepartureInfo(getFirstScaleView(), formatFlightDate(segment.getDepartureDateTime()), formatFlightTime(segment.getDepartureDateTime()), buildAiportDescription(R.string.pkgRedesignFlightDepartureFrom, segment.getFrom()));
	}

	/**
	 * Arrival goes into the last row, which is the final stopover row when there are stopovers.
	 */
	protected void updateArrivalInfo(Segment segment, FlightRouteType flightRouteType) {
		updateArrivalInfo(getLastScaleView(), formatFlightDate(segment.getArrivalDateTime()), formatFlightTime(segment.getArrivalDateTime()), buildAiportDescription(R.string.pkgRedesignFlightArrivalTo, segment.getTo()));
	}

	/**
	 * In landscape, cabin and flight id go into the last row, otherwise into the first row. The
	 * duration always goes into the last row.
	 */
	protected void updateExtraFlightInfo(Segment segment) {
		View extraFlightInfoRootView;
		if (isLandscapeMode()) {
			extraFlightInfoRootView = getLastScaleView();
		} else {
			extraFlightInfoRootView = getFirstScaleView();
		}
		updateCabinType(extraFlightInfoRootView, segment.getCabinTypeDescription());
		updateFlightId(extraFlightInfoRootView, segment.getFlightId());
		updateSegmentDuration(getLastScaleView(), CoreDateUtils.formatTimeWithUnits(segment.getDuration()));
	}

	/**
	 * Splits the segment at the stopover. The current last row gets the arrival at the stopover,
	 * then a new stopover row is appended, which becomes the last row and gets the departure from
	 * the stopover. Stopover times are not known, so a fixed string is shown.
	 */
	protected AbstractFlightRouteStopView addStopoverView(Segment segment, Stopover stopover) {
		String segmentDepartureDate = formatFlightDate(segment.getDepartureDateTime());
		String segmentArrivalDate = formatFlightDate(segment.getArrivalDateTime());
		// The segment date is shown on stopover rows only when departure and arrival format to the
		// same date string. For an overnight segment the two strings differ, and null clears the
		// date fields.
		if (!segmentDepartureDate.equals(segmentArrivalDate)) {
			segmentDepartureDate = null;
		}
		String stopoverTime = getContext().getString(R.string.pkgRedesignFlightTimeUnknown);
		// This must run before addView below: once the new row is added, getLastScaleView would
		// return the new row instead of the previous one.
		this.updateArrivalInfo(getLastScaleView(), segmentDepartureDate, stopoverTime, buildAiportDescription(R.string.pkgRedesignFlightArrivalTo, stopover.getLocation()));
		AbstractFlightRouteStopView stopOverView = createStopoverView();
		stopOverView.updateView(FlightStopType.STOPOVER, stopover.getLocationDescription(), CoreDateUtils.formatTimeWithUnits(stopover.getDuration()));
		this.getStopoverContainer().addView(stopOverView);
		this.updateDepartureInfo(stopOverView, segmentDepartureDate, stopoverTime, buildAiportDescription(R.string.pkgRedesignFlightDepartureFrom, stopover.getLocation()));
		return stopOverView;
	}

	private View getAirlineRootView() {
		return getFirstScaleView();
	}
	
	private View getOperatedByRootView() {
		return getLastScaleView();
	}
	
	private boolean isAirlineNameWordWrapEnabled() {
		return isLandscapeMode();
	}
	
	protected void updateCabinType(View rootView, String cabinTypeDescription) {
		updateExtraInfoTextView(rootView, R.id.cabinTypeContainer, R.id.cabinType, cabinTypeDescription);
	}
	
	protected void updateFlightId(View rootView, String flightId) {
		updateExtraInfoTextView(rootView, R.id.flightIdContainer, R.id.flightId, flightId);
	}

	protected void updateSegmentDuration(View rootView, String duration) {
		updateExtraInfoTextView(rootView, R.id.segmentDurationContainer, R.id.segmentDuration, duration);
	}

	protected boolean isLandscapeMode() {
		return landscapeMode;
	}

	private void updateDepartureInfo(View rootView, String departureDate, String departureTime, String departureLocation) {
		((TextView)rootView.findViewById(R.id.departure_date)).setText(departureDate);
		((TextView)rootView.findViewById(R.id.departure_location)).setText(departureLocation);
		((TextView)rootView.findViewById(R.id.departure_time)).setText(departureTime);
	}

	private void updateArrivalInfo(View rootView, String arrivalDate, String arrivalTime, String arrivalLocation) {
		((TextView)rootView.findViewById(R.id.arrival_date)).setText(arrivalDate);
		((TextView)rootView.findViewById(R.id.arrival_location)).setText(arrivalLocation);
		((TextView)rootView.findViewById(R.id.arrival_time)).setText(arrivalTime);
	}

	/**
	 * Returns null for a null airport, which clears the target text. Otherwise the format string
	 * receives two arguments: the description, prefixed by "city, " when a city name exists (city
	 * C and description D give "C, D"), and the airport code.
	 */
	private String buildAiportDescription(int formatStringResId, Airport aiport) {
		return aiport != null ? getContext().getString(formatStringResId, (aiport.hasCityName() ? aiport.getCityName() + ", " : "") + aiport.getDescription(), aiport.getCode()): null;
	}

	private String formatFlightDate(Date date) {
		return PackageDateUtils.formatFormLabelUTC(date);
	}

	private String formatFlightTime(Date date) {
		return PackageDateUtils.getTimeformatUTC(date);
	}

	private View getFirstScaleView() {
		return this.firstScaleView;
	}

	/**
	 * The result changes as stopover rows are appended, so callers get whichever row is last at
	 * the moment of the call.
	 */
	private View getLastScaleView() {
		View lastScaleView;
		ViewGroup stopOverContainer = getStopoverContainer();
		if (stopOverContainer != null && stopOverContainer.getChildCount() > 0) {
			lastScaleView = stopOverContainer.getChildAt(stopOverContainer.getChildCount() - 1);
		} else {
			lastScaleView = this.firstScaleView;
		}
		return lastScaleView;
	}

	/**
	 * When the layout has no container with the given id, the text view itself is shown or hidden.
	 * Blank text hides it and leaves its previous text in place.
	 */
	private void updateExtraInfoTextView(View rootView, int containerResId, int textViewResId, String text) {
		TextView textView = (TextView)rootView.findViewById(textViewResId);
		View containerView = rootView.findViewById(containerResId);
		if (containerView == null) {
			containerView = textView;
		}
		if (StringUtils.isNotBlank(text)) {
			textView.setText(text);
			containerView.setVisibility(VISIBLE);
		} else {
			containerView.setVisibility(GONE);
		}
	}

	/**
	 * In landscape the airline is repeated on every stopover row as well. This relies on
	 * addStopovers having run first, otherwise the loop finds no children.
	 */
	protected void updateAirlineInfo(String airlineCode, String airlineName) {
		View rootView = getAirlineRootView();
		updateAirlineInfo(rootView,airlineCode,airlineName);
		if(isLandscapeMode()){
			ViewGroup stopOverContainer = getStopoverContainer();
			if(stopOverContainer != null && stopOverContainer.getChildCount() > 0){
				int childCount = stopOverContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = stopOverContainer.getChildAt(i);
					updateAirlineInfo(child,airlineCode,airlineName);	
				}
			}
		}
	}
	
	/**
	 * An icon id of 0 from the locator means no icon is available, and the image is hidden. In
	 * landscape the name is wrapped onto two lines with a width argument of 10.
	 */
	protected void updateAirlineInfo(View rootView, String airlineCode, String airlineName) {
		CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();

		int iconResId = resourcesLocator.getAirlineIconId(airlineCode);
		ImageView icon = (ImageView)rootView.findViewById(R.id.icon_airline);
		if (iconResId != 0) {
			icon.setImageResource(iconResId);
			icon.setVisibility(VISIBLE);
		} else {
			icon.setVisibility(GONE);
		}
		TextView airlineTextView = (TextView)rootView.findViewById(R.id.airline);
		if (isAirlineNameWordWrapEnabled()) {
			airlineTextView.setText(StringUtils.wordWrapToTwoLines(airlineName, 10));
		} else {
			airlineTextView.setText(airlineName);
		}
	}

	/**
	 * The operator row sits in the last row. A null operator hides the whole operator layout.
	 */
	protected void updateOperatedByInfo(Airline operatedBy) {
		View rootView = getOperatedByRootView();
		View operatorLayout = rootView.findViewById(R.id.operator_layout);
		if (operatedBy != null) {

			operatorLayout.setVisibility(VISIBLE);

			TextView operatorTextView = (TextView)rootView.findViewById(R.id.operator);
			
			// A value of 0 means no format string, so the plain operator name is shown.
			int operatorNameFormatStringResId = operatorNameFormatStringResId();
			if (operatorNameFormatStringResId == 0) {
				operatorTextView.setText(operatedBy.getName());
			} else {
				operatorTextView.setText(getContext().getString(operatorNameFormatStringResId, operatedBy.getName()));
			}
			
			CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
			int iconResId = resourcesLocator.getAirlineIconId(operatedBy.getId());

			ImageView icon = (ImageView)rootView.findViewById(R.id.icon_operator);
			if (iconResId != 0) {
				icon.setImageResource(iconResId);
				icon.setVisibility(VISIBLE);
			} else {
				icon.setVisibility(GONE);
			}
		} else {
			operatorLayout.setVisibility(GONE);
		}
	}

	/**
	 * Clearing first lets setSegment be called again on the same view without leaving stopover
	 * rows from the previous segment.
	 */
	protected void addStopovers(Segment segment) {
		ViewGroup stopoverContainer = getStopoverContainer();
		stopoverContainer.removeAllViews();
		List<Stopover> stopovers = segment.getStopovers();
		if (stopovers != null && !stopovers.isEmpty()) {
			for (Stopover stopover : stopovers) {
				addStopoverView(segment, stopover);
			}
			stopoverContainer.setVisibility(VISIBLE);
		} else {
			stopoverContainer.setVisibility(GONE);
		}
		// The airline container is forced visible on the first row, and in landscape the
		// extra-info container is forced visible on whichever row is last after the stopovers are
		// built.
		this.getFirstScaleView().findViewById(R.id.airlineContainer).setVisibility(VISIBLE);
		if(isLandscapeMode()){
			this.getLastScaleView().findViewById(R.id.extraFlightInfoContainer).setVisibility(VISIBLE);
		}
	}

	/**
	 * Returns 0 here, which shows the operator name unformatted. A subclass may return a string
	 * resource that takes the name as its single argument.
	 */
	protected int operatorNameFormatStringResId() {
		return 0;
	}


	protected ViewGroup getStopoverContainer() {
		return stopoverContainer;
	}

	public void setShowFlightStatusClickListener(ShowFlightStatusClickListener showFlightStatusClickListener) {
		this.showFlightStatusClickListener = showFlightStatusClickListener;
	}

	public interface ShowFlightStatusClickListener {

		public void onShowFlightStatusClick(Airline airline, String flightCode, Date departureDate);
	}

	/**
	 * Its layout must carry the departure, arrival and airline ids, because the segment view
	 * writes into these rows through findViewById.
	 */
	private class FlightRouteStopoverView extends AbstractFlightRouteStopView {

		public FlightRouteStopoverView(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.pkg_flight_route_stopover_view;
		}
	}

	private class FlightRouteConnectionView extends AbstractFlightRouteStopView {

		public FlightRouteConnectionView(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.pkg_flight_route_connection_view;
		}
	}

}
