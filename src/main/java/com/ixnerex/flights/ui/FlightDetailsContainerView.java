/*
 * Renders the flight routes of an availability as a vertical stack of FlightRouteView children.
 * Each build call clears the old children, stores the expandable flag and the flight-status
 * listener in fields, then takes one of two paths: a multi-destination trip adds one numbered view
 * per route, while any other trip resolves a single itinerary from the outbound and inbound
 * choices and adds up to two views. The fields must be set before the child views are created,
 * because each child is built from them.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;
import com.ixnerex.flights.ui.booking.FlightRouteView;

import java.util.List;

public class FlightDetailsContainerView extends AbstractFlightDetailsContainerView {

    private boolean isExpandable = false;
    private IShowFlightStatusClickListener showFlightStatusClickListener;

    public FlightDetailsContainerView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
    }

    public FlightDetailsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    
    /**
     * Adapter that turns a TripType into the boolean form: only MULTIPLE_DESTINATION takes the
     * multi-route path, and a null tripType takes the single-itinerary path.
     */
    public void build(TripType tripType, IFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, boolean isExpandable, IShowFlightStatusClickListener showFlightStatusClickListener) {
        build(TripType.MULTIPLE_DESTINATION.equals(tripType), flightAvailabilityBase, outboundChoice, inboundChoice, isExpandable, showFlightStatusClickListener);
    }
    
    @Override
    public void build(boolean isMultiTrip, IFlightAvailability flightAvailability, Integer outboundChoice,
            Integer inboundChoice, boolean isExpandable, IShowFlightStatusClickListener showFlightStatusClickListener) {
        // Clearing first lets build be called again on the same container without stacking old
        // routes under the new ones.
        this.removeAllViews();
        // Stored before any child is created, since both builder methods read this field when they
        // construct each FlightRouteView.
        this.isExpandable = isExpandable;
        if (isMultiTrip) {
            // The listener must be in the field before setMultiRoutes runs, because that method
            // reads the field rather than a parameter.
            this.showFlightStatusClickListener = showFlightStatusClickListener;
            List<? extends IRoute> routes = flightAvailability.getRoutes();
            setMultiRoutes(routes);
        } else {
            // The outbound and inbound choices are only used on this path; the multi-route path
            // ignores them.
            setContent(flightAvailability, outboundChoice, inboundChoice, showFlightStatusClickListener);
        }
    }
    
    private void setMultiRoutes(List<? extends IRoute> routes) {
        // Numbering is one-based and follows list order, so three routes get indices 1, 2 and 3;
        // an empty list adds no views.
        int routeIndex = 1;
        for (IRoute route : routes) {
            FlightRouteView flightRouteView = new FlightRouteView(getContext(), isExpandable);
            flightRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightRouteView.setRoute(route, FlightRouteType.MULTI_PART_ROUTE, routeIndex);
            this.addView(flightRouteView);
            routeIndex++;
        }
    }

    /**
     * Each leg is added only if the itinerary reports it, so a one-way itinerary yields a single
     * view and a round trip yields outbound then inbound, in that order.
     */
    private void setContent(IFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, IShowFlightStatusClickListener showFlightStatusClickListener) {
        this.showFlightStatusClickListener = showFlightStatusClickListener;
        // The itinerary is chosen by the two choice values; null handling for them depends on
        // getItinerary.
        IItinerary itinerary = flightAvailabilityBase.getItinerary(outboundChoice, inboundChoice);
        if (itinerary.hasOutbound()){
            IRoute route = itinerary.getOutbound();
            FlightRouteView flightOutboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightOutboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightOutboundRouteView.setRoute(route, FlightRouteType.OUTBOUND_ROUTE);
            addView(flightOutboundRouteView);
        }
        
        if (itinerary.hasInbound()){
            IRoute route = itinerary.getInbound();
            FlightRouteView flightInboundRouteView = new FlightRouteView(getContext(), isExpandable);
            flightInboundRouteView.setShowFlightStatusClickListener(showFlightStatusClickListener);
            flightInboundRouteView.setRoute(route, FlightRouteType.INBOUND_ROUTE);
            addView(flightInboundRouteView);
        }
        
    }
    
}
