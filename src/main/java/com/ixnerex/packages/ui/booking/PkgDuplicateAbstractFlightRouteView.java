/*
 * Builds a vertical view for one flight route. The subclass layout is inflated at construction,
 * and setRoute fills the header, then one segment view per Segment inside segmentsContainer, then
 * the duration row. Between consecutive segments it computes the layover in minutes, decides
 * whether the airport changes, and attaches that stop to the earlier segment's view. Subclasses
 * choose the layout, the header contents, the segment view class and an optional duration format.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Route;
import com.ixnerex.packages.domain.flight.Segment;
import com.ixnerex.packages.util.PkgDuplicateFlightDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public abstract class PkgDuplicateAbstractFlightRouteView extends LinearLayout {

    public enum FlightRouteType {
        OUTBOUND_ROUTE,
        INBOUND_ROUTE,
        MULTI_PART_ROUTE;
    }

    /**
     * This container is looked up once in init from the inflated layout, and every segment view is
     * appended to it.
     */
    private ViewGroup segmentsContainer;
    private PkgDuplicateAbstractFlightRouteSegmentView.ShowFlightStatusClickListener showFlightStatusClickListener;

    public PkgDuplicateAbstractFlightRouteView(Context context) {
        super(context);
        init();
    }

    public PkgDuplicateAbstractFlightRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getLayoutResId(), this, true);
        segmentsContainer = (ViewGroup)findViewById(R.id.segmentsContainer);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The header is filled first, then the segments, then the duration. Each call appends segment
     * views after any already in segmentsContainer. routeIndex may be null, which is what the
     * two-argument overload passes.
     */
    public void setRoute(Route route, FlightRouteType flightRouteType, Integer routeIndex) {
        updateRouteHeaderViews(route, flightRouteType, routeIndex);
        addSegments(route.getSegments(), flightRouteType);
        updateRouteDurationView(route);
    }

    public void setRoute(Route route, FlightRouteType flightRouteType) {
        this.setRoute(route,flightRouteType,null);
    }

    /**
     * This only affects segment views created after this call, because addSegments reads the field
     * as it builds each one.
     */
    public void setShowFlightStatusClickListener(PkgDuplicateAbstractFlightRouteSegmentView.ShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
    }

    protected void updateRouteDurationView(Route route) {
        View durationRow = findViewById(R.id.duration_row);
        String duration = route.getDuration();
        // A layout without duration_row shows no duration. An empty duration hides the row;
        // otherwise the text is formatted and the row made visible.
        if (durationRow != null) {
            if (StringUtils.isEmpty(duration)) {
                durationRow.setVisibility(View.GONE);
            } else {
                TextView durationTextView = (TextView)findViewById(R.id.duration);
                int durationFormatStringResId = getRouteDurationFormatStringResId();
                String timeWithUnits = PkgDuplicateFlightDateUtils.formatTimeWithUnits(duration);
                // A format id of 0, which is the default here, shows the formatted duration alone.
                // A subclass id wraps it as the single format argument.
                if (durationFormatStringResId == 0) {
                    durationTextView.setText(timeWithUnits);
                } else {
                    durationTextView.setText(getContext().getString(durationFormatStringResId, timeWithUnits));
                }
                durationRow.setVisibility(View.VISIBLE);
            }
        }
    }

    protected int getRouteDurationFormatStringResId() {
        return 0;
    }

    private void addSegments(List<Segment> segments, FlightRouteType flightRouteType) {
        // The view for segment i owns the connection to segment i+1. For example, a route of 3
        // segments yields 3 segment views and 2 connections, on the first and second views. The
        // last segment, and a single-segment route, get no connection.
        for (int segmentNumber = 0; segmentNumber < segments.size(); segmentNumber++) {
            Segment segment = segments.get(segmentNumber);

            PkgDuplicateAbstractFlightRouteSegmentView flightRouteSegementView = createFlightRouteSegmentView();
            flightRouteSegementView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightRouteSegementView.setSegment(segment, segmentNumber, flightRouteType);

            if (segmentNumber < segments.size() - 1) {
                Segment nextSegment = segments.get(segmentNumber + 1);
                addConnection(flightRouteSegementView, segment, nextSegment);
            }

            segmentsContainer.addView(flightRouteSegementView);
        }
    }

    private void addConnection(PkgDuplicateAbstractFlightRouteSegmentView flightRouteSegementView, Segment segment, Segment nextSegment) {
        // The layover runs from this segment's arrival to the next segment's departure, in
        // minutes. For example, an arrival at 10:15 and a departure at 11:45 give 90.
        int diffMinutes = DateUtils.differenceInMinutes(segment.getArrivalDateTime(), nextSegment.getDepartureDateTime());
        PkgDuplicateAbstractFlightRouteStopView.FlightStopType stopType;
        // Differing airport codes select an airport change, and matching codes a plain flight
        // change. STOPOVER is never chosen here.
        if (!segment.getToCode().equals(nextSegment.getFromCode())) {
            stopType = PkgDuplicateAbstractFlightRouteStopView.FlightStopType.CONECTION_WITH_AIRPORT_CHANGE;
        } else {
            stopType = PkgDuplicateAbstractFlightRouteStopView.FlightStopType.CONECTION_WITH_FLIGHT_CHANGE;
        }
        // The stop is labelled with this segment's arrival description.
        flightRouteSegementView.addConnection(stopType, segment.getToDescription(), PkgDuplicateFlightDateUtils.formatTimeWithUnits(diffMinutes));
    }

    protected abstract int getLayoutResId();

    protected abstract void updateRouteHeaderViews(Route route, FlightRouteType flightRouteType, Integer routeIndex);

    protected abstract PkgDuplicateAbstractFlightRouteSegmentView createFlightRouteSegmentView();
}
