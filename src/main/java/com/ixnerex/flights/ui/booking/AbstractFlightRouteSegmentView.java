/*
 * Renders one flight segment of a route. A subclass supplies the layout, the departure, arrival
 * and extra-info rows, and the stop views. This class fills in the segment label, the airline and
 * operating-carrier rows, the stopover list, an optional connection row and a flight-status
 * button. setSegment does all of this in a fixed order and hides the connection row as its last
 * step, so a caller that wants a connection must call addConnection after setSegment. The
 * flight-status listener is stored on the view and must be set before setSegment, because that
 * call decides whether the button appears.
 */
package com.ixnerex.flights.ui.booking;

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
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteStopView.FlightStopType;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;
import com.ixnerex.flights.util.FlightDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public abstract class AbstractFlightRouteSegmentView extends LinearLayout {

	/**
	 * Child views are looked up once in init. The flight-state container and button may be null
	 * when the layout lacks them, and hasFlightStateButton checks for that before they are used.
	 */
	private ViewGroup stopoverContainer;
	private ViewGroup segmentConectionContainer;
	private View flightStateButtonContainer;
	private View watchFlightStateButton;
	/**
	 * The listener is read twice: when setSegment decides whether to show the button, and again
	 * when the button is clicked.
	 */
	private IShowFlightStatusClickListener showFlightStatusClickListener;

	public AbstractFlightRouteSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractFlightRouteSegmentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutResId runs inside this class's constructor, before a subclass's own fields are
		// initialized, so an implementation must return an id that does not depend on its instance
		// state.
		inflater.inflate(getLayoutResId(), this, true);
		this.stopoverContainer = (ViewGroup) findViewById(R.id.stopOverContainer);
		this.segmentConectionContainer = (ViewGroup) findViewById(R.id.segmentConectionContainer);
		this.flightStateButtonContainer = findViewById(R.id.flightStateButtonContainer);
		this.watchFlightStateButton = findViewById(R.id.watchFlightStateButton);
		setOrientation(LinearLayout.VERTICAL);
	}

	protected abstract int getLayoutResId();

	public void setSegment(final ISegment segment, int segmentNumber, FlightRouteType flightRouteType) {
		String airlineCode;
		String airlineName;
		// When the segment has no airline, both code and name stay null and are passed on to
		// updateAirlineInfo unchanged.
		IAirline airline = segment.getAirline();
		if (airline != null) {
			airlineCode = airline.getId();
		} else {
			airlineCode = null;
		}
		if (airline != null) {
			airlineName = airline.getName();
		} else {
			airlineName = null;
		}

		this.updateSegmentLabel(segment, segmentNumber);
		this.addStopovers(segment);
		this.updateAirlineInfo(airlineCode, airlineName);
		IAirline operatedByToShow = null;
		IAirline operatedBy = segment.getOperatedBy();
		if (operatedBy != null) {
			String operatedByCode = operatedBy.getId();
			// The operating carrier is shown only when its id differs from the marketing
			// airline's. Airline "AA" operated by "AA" hides the row, operated by "BB" shows it,
			// and an operator with a null id is never shown.
			if (operatedByCode != null && !operatedByCode.equals(airlineCode)) {
				operatedByToShow = operatedBy;
			}
		}
		this.updateOperatedByInfo(operatedByToShow);
		this.updateDepartureInfo(segment, flightRouteType);
		this.updateArrivalInfo(segment, flightRouteType);
		this.updateExtraFlightInfo(segment);
		this.showFlightStateButtonIfRequired(segment);
		// Hidden last so a reused view does not keep a connection from an earlier segment; a
		// connection appears only if addConnection runs after this call.
		this.segmentConectionContainer.setVisibility(View.GONE);
	}

	protected abstract void updateDepartureInfo(ISegment segment, FlightRouteType flightRouteType);

	protected abstract void updateArrivalInfo(ISegment segment, FlightRouteType flightRouteType);

	protected abstract void updateExtraFlightInfo(ISegment segment);

	/**
	 * Replaces any earlier connection with a single stop view built by the subclass, then makes
	 * the connection row visible.
	 */
	public void addConnection(FlightStopType stopType, String locationDescription, String formatedTimeWithUnits) {
		this.segmentConectionContainer.removeAllViews();
		AbstractFlightRouteStopView view = this.createConnectionView();
		view.updateView(stopType, locationDescription, formatedTimeWithUnits);
		this.segmentConectionContainer.addView(view);
		this.segmentConectionContainer.setVisibility(View.VISIBLE);
	}

	protected abstract AbstractFlightRouteStopView createConnectionView();

	protected abstract AbstractFlightRouteStopView createStopoverView();

	public void setShowFlightStatusClickListener(IShowFlightStatusClickListener showFlightStatusClickListener) {
		this.showFlightStatusClickListener = showFlightStatusClickListener;
	}

	protected void updateSegmentLabel(ISegment segment, int segmentNumber) {
		TextView segmentLabel = (TextView) findViewById(R.id.segment_label);
		if (segmentLabel != null) {
			String[] segmentLabels = getContext().getResources().getStringArray(R.array.flgRouteSegments);
			// Labels come from a string array indexed by the zero-based segment number. With a
			// three-entry array, numbers 0 to 2 get a label, while 3 hides the label with
			// INVISIBLE, which keeps its space in the layout. A layout without segment_label skips
			// this step.
			if (segmentNumber < segmentLabels.length) {
				segmentLabel.setText(segmentLabels[segmentNumber]);
				segmentLabel.setVisibility(View.VISIBLE);
			} else {
				segmentLabel.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void updateAirlineInfo(String airlineCode, String airlineName) {
		View rootView = this.getAirlineRootView();
		this.updateAirlineInfo(rootView, airlineCode, airlineName);
	}

	protected void updateAirlineInfo(View rootView, String airlineCode, String airlineName) {
		CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
		int carrierIconId = resourcesLocator.getAirlineIconId(airlineCode);
		ImageView iconImage = (ImageView) rootView.findViewById(R.id.icon_airline);
		// A zero icon id is treated as no icon and collapses the image with GONE.
		if (carrierIconId != 0) {
			iconImage.setImageResource(carrierIconId);
			iconImage.setVisibility(View.VISIBLE);
		} else {
			iconImage.setVisibility(View.GONE);
		}
		TextView airlineText = (TextView) rootView.findViewById(R.id.airline);
		// Word wrapping is on unless a subclass overrides isAirlineNameWordWrapEnabled; the name
		// is wrapped to two lines with 10 passed as the limit.
		if (isAirlineNameWordWrapEnabled()) {
			airlineText.setText(StringUtils.wordWrapToTwoLines(airlineName, 10));
		} else {
			airlineText.setText(airlineName);
		}
	}

	protected void updateOperatedByInfo(IAirline operatedBy) {
		View rootViewOperatedBy = getOperatedByRootView();
		View operatorLayout = rootViewOperatedBy.findViewById(R.id.operator_layout);
		if (operatedBy != null) {
			operatorLayout.setVisibility(View.VISIBLE);
			TextView airlineText = (TextView) rootViewOperatedBy.findViewById(R.id.operator);
			int operatorNameFormatStringResId = this.operatorNameFormatStringResId();
			// A zero format id shows the bare operator name; otherwise the name is the single
			// argument of the subclass's format string.
			if (operatorNameFormatStringResId == 0) {
				airlineText.setText(operatedBy.getName());
			} else {
				airlineText.setText(this.getContext().getString(operatorNameFormatStringResId, operatedBy.getName()));
			}
			CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
			int carrierIconId = resourcesLocator.getAirlineIconId(operatedBy.getId());
			ImageView iconImage = (ImageView) rootViewOperatedBy.findViewById(R.id.icon_operator);
			if (carrierIconId != 0) {
				iconImage.setImageResource(carrierIconId);
				iconImage.setVisibility(View.VISIBLE);
			} else {
				iconImage.setVisibility(View.GONE);
			}
		} else {
			operatorLayout.setVisibility(View.GONE);
		}
	}

	protected void addStopovers(ISegment segment) {
		ViewGroup stopoverContainer = this.getStopoverContainer();
		// Cleared first so repeated setSegment calls do not pile up stopover rows; a null or empty
		// list hides the container.
		stopoverContainer.removeAllViews();
		List<? extends IStopover> stopovers = segment.getStopovers();
		if (stopovers != null && !stopovers.isEmpty()) {
			for (final IStopover stopover : stopovers) {
				this.addStopoverView(segment, stopover);
			}
			stopoverContainer.setVisibility(View.VISIBLE);
		} else {
			stopoverContainer.setVisibility(View.GONE);
		}
	}

	protected AbstractFlightRouteStopView addStopoverView(ISegment sement, IStopover stopover) {
		AbstractFlightRouteStopView flightStopoverView = this.createStopoverView();
		// Each stopover becomes a STOPOVER stop view whose label takes the location and the
		// formatted duration.
		flightStopoverView.updateView(FlightStopType.STOPOVER, stopover.getLocationDescription(),
				FlightDateUtils.formatTimeWithUnits(stopover.getDuration()));
		this.getStopoverContainer().addView(flightStopoverView);
		return flightStopoverView;
	}

	/**
	 * Zero means no format; subclasses override this to wrap the operator name in a format string.
	 */
	protected int operatorNameFormatStringResId() {
		return 0;
	}

	protected ViewGroup getStopoverContainer() {
		return this.stopoverContainer;
	}

	/**
	 * Subclasses can point the airline and operator lookups at a nested view; both lookups default
	 * to this view.
	 */
	protected View getAirlineRootView() {
		return this;
	}

	protected View getOperatedByRootView() {
		return this;
	}

	protected boolean isAirlineNameWordWrapEnabled() {
		return true;
	}

	/**
	 * The listener is read at click time rather than captured. A listener cleared later suppresses
	 * the callback. The container is hidden when the button is not required, so a reused view
	 * does not keep the button from an earlier segment that had it.
	 */
	private void showFlightStateButtonIfRequired(final ISegment segment) {
		if (this.mustShowFlightStateButton(segment)) {
			this.flightStateButtonContainer.setVisibility(View.VISIBLE);
			this.watchFlightStateButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IAirline airline = segment.getAirline();
					String flightNumber = segment.getFlightId();
					if (AbstractFlightRouteSegmentView.this.showFlightStatusClickListener != null) {
						Date savedDepartureDateTime = CoreDateUtils.changeToLocalTimezone(segment
								.getDepartureDateTime());
						AbstractFlightRouteSegmentView.this.showFlightStatusClickListener.onShowFlightStatusClick(
								airline, flightNumber, savedDepartureDateTime);
					}
				}
			});
		} else if (this.hasFlightStateButton()) {
			this.flightStateButtonContainer.setVisibility(View.GONE);
			this.watchFlightStateButton.setOnClickListener(null);
		}
	}

	private boolean mustShowFlightStateButton(ISegment segment) {
		// All four conditions must hold: a segment, a listener set before this call, a departure
		// inside the status window, and both button views present in the layout.
		return segment != null && this.showFlightStatusClickListener != null && isFlightStatusAvailable(segment)
				&& this.hasFlightStateButton();
	}

	private static boolean isFlightStatusAvailable(ISegment segment) {
		// The window is inclusive at both ends: the departure must be on or after
		// DateUtils.yesterday() and must also be accepted by
		// CoreDateUtils.isBeforeOrEqualsTomorrow.
		return DateUtils.isAfterEquals(segment.getDepartureDateTime(), DateUtils.yesterday())
				&& CoreDateUtils.isBeforeOrEqualsTomorrow(segment.getDepartureDateTime());
	}

	private boolean hasFlightStateButton() {
		return flightStateButtonContainer != null && watchFlightStateButton != null;
	}
}
