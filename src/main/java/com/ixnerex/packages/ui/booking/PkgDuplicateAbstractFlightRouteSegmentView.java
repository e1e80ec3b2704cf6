/*
 * Base view for one flight segment in a package itinerary. setSegment fills the segment label,
 * stopovers, airline, operating carrier, departure, arrival and extra info, shows a flight status
 * button when possible and hides the connection area. Subclasses supply the layout, the stop views
 * and the departure, arrival and extra details, and may point the airline, operator and stopover
 * lookups at other views. addConnection, called after setSegment, shows one connection below the
 * segment.
 */
package com.ixnerex.packages.ui.booking;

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
import com.ixnerex.packages.domain.flight.Segment;
import com.ixnerex.packages.domain.flight.Stopover;
import com.ixnerex.packages.util.PkgDuplicateFlightDateUtils;

import java.util.Date;
import java.util.List;

public abstract class PkgDuplicateAbstractFlightRouteSegmentView extends LinearLayout{
	
    /**
     * Holds at most one connection view; setSegment hides it and addConnection shows it.
     */
    private ViewGroup segmentConectionContainer;

	/**
	 * Null until set, and while it is null the status button stays hidden. It must therefore be
	 * set before setSegment for the button to appear; it is read again on each click.
	 */
	private ShowFlightStatusClickListener showFlightStatusClickListener;

	private ViewGroup stopoverContainer;

	/**
	 * This and the button may be null when the subclass layout lacks their ids;
	 * hasFlightStateButton guards each use.
	 */
	private View flightStateButtonContainer;

	private View watchFlightStateButton;
	
	public interface ShowFlightStatusClickListener {
		void onShowFlightStatusClick(Airline airline, String flightId, Date departureDate);
	}

	public PkgDuplicateAbstractFlightRouteSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PkgDuplicateAbstractFlightRouteSegmentView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * getLayoutResId is called here, inside the superclass constructor and before any subclass
	 * field is initialised. Implementations must return a value that does not depend on their own
	 * fields.
	 */
	private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResId(), this, true);
        
        stopoverContainer = (ViewGroup) findViewById(R.id.stopOverContainer);
        segmentConectionContainer = (ViewGroup) findViewById(R.id.segmentConectionContainer);
        
        flightStateButtonContainer = findViewById(R.id.flightStateButtonContainer);
        watchFlightStateButton = findViewById(R.id.watchFlightStateButton);
		
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * The segment must be non-null, since it is read at once. segmentNumber indexes the
	 * route_segments array and must not be negative. Reusing the view for another segment clears
	 * the stopovers and the connection area.
	 */
	public void setSegment(Segment segment, int segmentNumber, PkgDuplicateAbstractFlightRouteView.FlightRouteType flightRouteType){
        String airlineCode = null;
        String airlineName = null;

        Airline airline = segment.getAirline();
        if (airline != null) {
            airlineCode = airline.getId();
        }
        if (airline != null) {
            airlineName = airline.getName();
        }

        updateSegmentLabel(segment, segmentNumber);
        addStopovers(segment);
        updateAirlineInfo(airlineCode, airlineName);

        // The operator is shown only when its code is non-null and differs from the marketing
        // airline code. Operator X with airline Y shows X, operator X with airline X shows
        // nothing, and operator X with no airline shows X.
        Airline operatedByToShow = null;
        Airline operatedBy = segment.getOperatedBy();
        if (operatedBy != null) {
            String operatingCarrierCode = operatedBy.getId();

            if (operatingCarrierCode != null &&
                    !operatingCarrierCode.equals(airlineCode)) {
                operatedByToShow = operatedBy;
            }
        }

        updateOperatedByInfo(operatedByToShow);

        updateDepartureInfo(segment,flightRouteType);

        updateArrivalInfo(segment, flightRouteType);
        updateExtraFlightInfo(segment);
        
        showFlightStateButtonIfRequired(segment);

        // Hidden on every call, so a connection added for an earlier segment does not remain;
        // addConnection must therefore follow setSegment.
        segmentConectionContainer.setVisibility(View.GONE);
	}
	
    /**
     * Replaces any previous connection, so the container holds a single stop view at a time.
     */
    public void addConnection(PkgDuplicateAbstractFlightRouteStopView.FlightStopType stopType, String locationDescription, String time) {
        
        segmentConectionContainer.removeAllViews();
        
        PkgDuplicateAbstractFlightRouteStopView connectionView = createConnectionView();
        
        connectionView.updateView(stopType, locationDescription, time);
        segmentConectionContainer.addView(connectionView);
        segmentConectionContainer.setVisibility(View.VISIBLE);
    }
    
    public void setShowFlightStatusClickListener(ShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
    }
    
    protected abstract int getLayoutResId();
    
    protected abstract PkgDuplicateAbstractFlightRouteStopView createStopoverView();
    
    protected abstract PkgDuplicateAbstractFlightRouteStopView createConnectionView();
    
    protected abstract void updateDepartureInfo(Segment segment, PkgDuplicateAbstractFlightRouteView.FlightRouteType flightRouteType);

    protected abstract void updateArrivalInfo(Segment segment, PkgDuplicateAbstractFlightRouteView.FlightRouteType flightRouteType);
    
    protected abstract void updateExtraFlightInfo(Segment segment);
    
    /**
     * Does nothing when the layout has no segment_label. With a three-entry array, numbers 0 to 2
     * pick an entry, and 3 or more hide the label with INVISIBLE, which keeps its space in the
     * layout.
     */
    protected void updateSegmentLabel(Segment segment, int segmentNumber) {
        TextView segmentLabel = (TextView) findViewById(R.id.segment_label);
        if (segmentLabel != null) {
            String[] segments = getContext().getResources().getStringArray(R.array.route_segments);
            if (segmentNumber < segments.length) {
                segmentLabel.setText(segments[segmentNumber]);
                segmentLabel.setVisibility(View.VISIBLE);
            } else {
                segmentLabel.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    protected void updateAirlineInfo(String airlineCode, String airlineName) {
        View rootView = getAirlineRootView();
        updateAirlineInfo(rootView,airlineCode, airlineName);
    }
    
    /**
     * An icon id of 0 from CoreResourcesLocator means there is no icon, and the ImageView is then
     * hidden with GONE. rootView must contain the icon_airline and airline views.
     */
    protected void updateAirlineInfo(View rootView,String airlineCode, String airlineName) {
        CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
        int iconResId = resourcesLocator.getAirlineIconId(airlineCode);
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon_airline);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView airlineTextView = (TextView) rootView.findViewById(R.id.airline);
        if (isAirlineNameWordWrapEnabled()) {
            // Wrapped by StringUtils.wordWrapToTwoLines with 10 as its limit; subclasses can turn
            // this off through isAirlineNameWordWrapEnabled.
            airlineTextView.setText(StringUtils.wordWrapToTwoLines(airlineName, 10));
        } else {
            airlineTextView.setText(airlineName);
        }
    }
    
    /**
     * A null operator hides the whole operator layout. Otherwise the name is shown as is when
     * operatorNameFormatStringResId returns 0, or as the single argument of that format string.
     * The operator icon follows the same rule as the airline icon, where 0 means none.
     */
    protected void updateOperatedByInfo(Airline operatedBy) {
        View rootView = getOperatedByRootView();
        View operatorLayout = rootView.findViewById(R.id.operator_layout);
        if (operatedBy != null) {
            operatorLayout.setVisibility(View.VISIBLE);
            TextView operatorTextView = (TextView) rootView.findViewById(R.id.operator);

            int operatorNameFormatStringResId = operatorNameFormatStringResId();
            if (operatorNameFormatStringResId == 0) {
                operatorTextView.setText(operatedBy.getName());
            } else {
                operatorTextView.setText(getContext().getString(operatorNameFormatStringResId, operatedBy.getName()));
            }

            CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
            int iconResId = resourcesLocator.getAirlineIconId(operatedBy.getId());
            ImageView icon = (ImageView) rootView.findViewById(R.id.icon_operator);
            if (iconResId != 0) {
                icon.setImageResource(iconResId);
                icon.setVisibility(View.VISIBLE);
            } else {
            	 icon.setVisibility(View.GONE);
            }

        } else {
            operatorLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Uses getStopoverContainer rather than the field, so a subclass can place stopovers
     * elsewhere. The container is cleared first and hidden when the list is null or empty.
     */
    protected void addStopovers(Segment segment) {
        ViewGroup stopoverContainer = getStopoverContainer();
        
        stopoverContainer.removeAllViews();
        
        
        List<Stopover> stopovers = segment.getStopovers();
        if (stopovers != null && !stopovers.isEmpty()) {
            for (Stopover stopover : stopovers) {
                addStopoverView(segment, stopover);
            }
            stopoverContainer.setVisibility(View.VISIBLE);
        } else {
            stopoverContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each stop is shown as a STOPOVER with its location and its duration formatted with units,
     * then appended to the container returned by getStopoverContainer.
     */
    protected PkgDuplicateAbstractFlightRouteStopView addStopoverView(Segment segment, Stopover stopover) {
        PkgDuplicateAbstractFlightRouteStopView flightStopoverView = createStopoverView();
        flightStopoverView.updateView(
				PkgDuplicateAbstractFlightRouteStopView.FlightStopType.STOPOVER,
                stopover.getLocationDescription(),
                PkgDuplicateFlightDateUtils.formatTimeWithUnits(stopover.getDuration()));
        getStopoverContainer().addView(flightStopoverView);
        
        return flightStopoverView;
    }
    
    /**
     * Returning 0 means there is no format string; a subclass can override this with a string id
     * that takes the operator name as its one argument.
     */
    protected int operatorNameFormatStringResId(){
        return 0;
    }
    
    protected ViewGroup getStopoverContainer(){
    	return stopoverContainer;
    }
    
    /**
     * By default this method and getOperatedByRootView return this view; overriding them lets
     * subclasses read the airline and operator views from a nested layout.
     */
    protected View getAirlineRootView(){
        return this;
    }
    
    protected View getOperatedByRootView(){
        return this;
    }
    
    protected boolean isAirlineNameWordWrapEnabled() {
        return true;
    }

    
    /**
     * The container is hidden when the button is not required, so a reused view does not keep
     * the button from an earlier segment that had it.
     */
    private void showFlightStateButtonIfRequired(final Segment segment) {
        // The click handler reads the listener and the segment when the click happens, so a
        // listener cleared afterwards makes the click do nothing.
        if (mustShowFlightStateButton(segment)) {
        	flightStateButtonContainer.setVisibility(View.VISIBLE);
            watchFlightStateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Airline airline = segment.getAirline();
                    String flightNumber = segment.getFlightId();

                    if (showFlightStatusClickListener != null) {
                        Date localTimezoneDate =
                        		CoreDateUtils.changeToLocalTimezone(segment.getDepartureDateTime());
                        showFlightStatusClickListener.onShowFlightStatusClick(airline, flightNumber, localTimezoneDate);
                    }
                }
            });
        } else if (hasFlightStateButton()) {
            flightStateButtonContainer.setVisibility(View.GONE);
            watchFlightStateButton.setOnClickListener(null);
        }
    }

    /**
     * All four conditions must hold: a segment, a listener, flight status available on the
     * segment, and both button views present in the layout.
     */
    private boolean mustShowFlightStateButton(Segment segment) {
      return segment != null && 
             showFlightStatusClickListener != null &&
             segment.isFlightStatusAvailable() &&
             hasFlightStateButton();
    }

    private boolean hasFlightStateButton() {
      return flightStateButtonContainer != null && watchFlightStateButton != null;
    }
}
