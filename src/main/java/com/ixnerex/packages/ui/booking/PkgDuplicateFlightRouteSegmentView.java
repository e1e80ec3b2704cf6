/*
 * Concrete segment view that fills the departure and arrival rows, the flight details and the
 * operator text for one Segment. It also decides whether its expandable detail panel can collapse.
 * Connections and stopovers are both drawn with PkgDuplicateFlightRouteStopView. Inbound routes
 * get their own time background, while outbound and multi-part routes share the other one.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Segment;
import com.ixnerex.packages.util.PkgDuplicateFlightDateUtils;

import java.util.ArrayList;
import java.util.List;

public class PkgDuplicateFlightRouteSegmentView extends PkgDuplicateAbstractFlightRouteSegmentView {

    /**
     * This flag stays false when the view is built through the AttributeSet constructor.
     */
    private boolean isExpandable;

    public PkgDuplicateFlightRouteSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PkgDuplicateFlightRouteSegmentView(Context context,boolean isExpandable) {
        super(context);
        // The flag is assigned before init runs because init reads it to configure the expandable
        // panel.
        this.isExpandable = isExpandable;
        init();
    }

    private void init() {
        // flightExpandableDetail must already be present in the view hierarchy when the
        // constructor reaches init.
        ExpandableView flightExpandableDetail = (ExpandableView)findViewById(R.id.flightExpandableDetail);
        flightExpandableDetail.setCollapsable(isExpandable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pkg_duplicate_flight_route_segment_view;
    }

    @Override
    protected PkgDuplicateAbstractFlightRouteStopView createConnectionView() {
        // Connection and stopover views use the same class, so both share the
        // pkg_duplicate_flight_route_stop_view layout.
        return new PkgDuplicateFlightRouteStopView(getContext());
    }

    @Override
    protected PkgDuplicateAbstractFlightRouteStopView createStopoverView() {
        return new PkgDuplicateFlightRouteStopView(getContext());
    }

    @Override
    protected void updateDepartureInfo(Segment segment, PkgDuplicateAbstractFlightRouteView.FlightRouteType flightRouteType) {
        ((TextView)findViewById(R.id.departure_date)).setText(PkgDuplicateFlightDateUtils.formatShortFormLabelFlight(segment.getDepartureDateTime()));
        ((TextView)findViewById(R.id.departure_location)).setText(getContext().getString(R.string.pkg_flight_departure_from,segment.getFromDescription(),segment.getFromCode()));
        TextView departureTime = (TextView)findViewById(R.id.departure_time);
        departureTime.setText(PkgDuplicateFlightDateUtils.getTimeformatUTC(segment.getDepartureDateTime()));
        // Only INBOUND_ROUTE selects the inbound background; OUTBOUND_ROUTE and MULTI_PART_ROUTE
        // both fall through to the outbound one.
        if (PkgDuplicateAbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)) {
            departureTime.setBackgroundResource(R.drawable.pkg_duplicate_inbound_time_display);
        } else {
            departureTime.setBackgroundResource(R.drawable.pkg_duplicate_outbound_time_display);
        }
    }

    @Override
    protected void updateArrivalInfo(Segment segment, PkgDuplicateAbstractFlightRouteView.FlightRouteType flightRouteType) {
        ((TextView)findViewById(R.id.arrival_date)).setText(PkgDuplicateFlightDateUtils.formatShortFormLabelFlight(segment.getArrivalDateTime()));
        ((TextView)findViewById(R.id.arrival_location)).setText(getContext().getString(R.string.pkg_flight_arrival_to, segment.getToDescription(), segment.getToCode()));
        TextView arrivalTime = (TextView)findViewById(R.id.arrival_time);
        arrivalTime.setText(PkgDuplicateFlightDateUtils.getTimeformatUTC(segment.getArrivalDateTime()));
        // The arrival time follows the same inbound/outbound background rule as the departure
        // time.
        if (PkgDuplicateAbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE.equals(flightRouteType)) {
            arrivalTime.setBackgroundResource(R.drawable.pkg_duplicate_inbound_time_display);
        } else {
            arrivalTime.setBackgroundResource(R.drawable.pkg_duplicate_outbound_time_display);
        }
    }

    @Override
    protected void updateExtraFlightInfo(Segment segment) {
        // The flight id always comes first, and the cabin description is added only when non-null.
        // The parts are joined with " - ", so ["XY12", "Economy"] becomes "XY12 - Economy" and a
        // null cabin leaves just "XY12". The result is the argument to pkg_flight_segment_details.
        List<String> details = new ArrayList<String>();
        details.add(segment.getFlightId());
        String cabinTypeDescription = segment.getCabinTypeDescription();
        if (cabinTypeDescription != null) {
            details.add(cabinTypeDescription);
        }
        ((TextView)findViewById(R.id.details)).setText(getContext().getString(R.string.pkg_flight_segment_details, StringUtils.join(details, " - ")));
    }

    @Override
    protected int operatorNameFormatStringResId() {
        // Supplies the format string resource for the operator name text.
        return R.string.pkg_flight_operated_by_operator;
    }

    @Override
    protected boolean isAirlineNameWordWrapEnabled() {
        // Returns true, which turns on word wrap for the airline name.
        return true;
    }
}
