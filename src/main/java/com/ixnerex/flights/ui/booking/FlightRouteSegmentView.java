/*
 * Fills one flight segment's layout by overriding the hooks of AbstractFlightRouteSegmentView:
 * departure and arrival dates, locations and times, plus a details line built from the flight id
 * and an optional cabin description. Connections and stopovers are both drawn with
 * FlightRouteStopView. After construction, init looks up the expandable detail area and sets
 * whether it can collapse from isExpandable, so the layout must already be in the view when super
 * returns.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightRouteSegmentView extends AbstractFlightRouteSegmentView {

    /**
     * Stays false for views inflated from XML, because only the context/boolean constructor
     * assigns it.
     */
    private boolean isExpandable;

    public FlightRouteSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here isExpandable is still false, so an XML-built segment always gets a non-collapsible
        // detail area.
        init();
    }

    public FlightRouteSegmentView(Context context, boolean isExpandable) {
        super(context);
        // Assigned before init so setCollapsable receives the caller's value; swapping these two
        // lines would always pass false.
        this.isExpandable = isExpandable;
        init();
    }

    private void init() {
        // If the layout has no flightExpandableDetail view, this lookup yields null and the next
        // line throws.
        ExpandableView flightExpandableDetail = (ExpandableView) findViewById(R.id.flightExpandableDetail);
        flightExpandableDetail.setCollapsable(isExpandable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_flight_route_segment_view;
    }

    @Override
    protected AbstractFlightRouteStopView createConnectionView() {
        // Returns the same view type as createStopoverView, so connections and stopovers share one
        // layout.
        return new FlightRouteStopView(getContext());
    }

    @Override
    protected AbstractFlightRouteStopView createStopoverView() {
        return new FlightRouteStopView(getContext());
    }

    @Override
    protected void updateDepartureInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        ((TextView) findViewById(R.id.departure_date)).setText(FlightDateUtils.formatShortFormLabelFlight(segment.getDepartureDateTime()));
        ((TextView) findViewById(R.id.departure_location)).setText(getContext().getString(R.string.flgFlightDepartureFrom, segment.getFromDescription(), segment.getFromCode()));
        TextView departureTime = ((TextView) findViewById(R.id.departure_time));
        departureTime.setText(FlightDateUtils.getTimeformatUTC(segment.getDepartureDateTime()));
        // Inbound routes get their own time background. Every other route type, including a
        // multi-part route or a null type, falls through to the outbound drawable. Calling equals
        // on the constant keeps a null flightRouteType from throwing.
        if (AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)) {
            departureTime.setBackgroundResource(R.drawable.flg_inbound_time_display);
        } else {
            departureTime.setBackgroundResource(R.drawable.flg_outbound_time_display);
        }
    }

    @Override
    protected void updateArrivalInfo(ISegment segment, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        ((TextView) findViewById(R.id.arrival_date)).setText(FlightDateUtils.formatShortFormLabelFlight(segment.getArrivalDateTime()));
        ((TextView) findViewById(R.id.arrival_location)).setText(getContext().getString(R.string.flgFlightArrivalTo, segment.getToDescription(), segment.getToCode()));
        TextView arrivalTime = ((TextView) findViewById(R.id.arrival_time));
        arrivalTime.setText(FlightDateUtils.getTimeformatUTC(segment.getArrivalDateTime()));
        // Same inbound/outbound background rule as the departure time, so both times of a segment
        // always match.
        if (AbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)) {
            arrivalTime.setBackgroundResource(R.drawable.flg_inbound_time_display);
        } else {
            arrivalTime.setBackgroundResource(R.drawable.flg_outbound_time_display);
        }
    }

    @Override
    protected void updateExtraFlightInfo(ISegment segment) {
        // For example, flight id "AB123" with cabin "Economy" becomes "AB123 - Economy" before it
        // goes into the details format string. A null cabin leaves only the id, with no separator.
        List<String> details = new ArrayList<String>();
        details.add(segment.getFlightId());
        String cabinTypeDescription = segment.getCabinTypeDescription();
        if (cabinTypeDescription != null) {
            details.add(cabinTypeDescription);
        }
        ((TextView) findViewById(R.id.details)).setText(getContext().getString(R.string.flgFlightSegmentDetails, StringUtils.join(details, " - ")));
    }

    @Override
    protected int operatorNameFormatStringResId() {
        // The base class formats the operator name with this string resource.
        return R.string.flgFlightOperatedByOperator;
    }

    @Override
    protected boolean isAirlineNameWordWrapEnabled() {
        // Lets long airline names wrap instead of being cut to one line.
        return true;
    }

}
