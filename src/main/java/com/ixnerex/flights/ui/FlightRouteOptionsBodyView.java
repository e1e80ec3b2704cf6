/*
 * Shows a flight's outbound and inbound route options as two FlightRouteOptionsView children found
 * in the inflated layout. SelectableFlightClusterView calls (fill, reset, check, listen, enable)
 * are forwarded to one child or both. Each fill method hides the inbound child when the flight has
 * no inbound routes, while the outbound child is always filled. The flight id is read back from
 * the outbound child.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;
import com.jdroid.java.collections.Lists;

public class FlightRouteOptionsBodyView extends LinearLayout implements SelectableFlightClusterView {

	private FlightRouteOptionsView flightInboundRouteOptionsView;
	private FlightRouteOptionsView flightOutboundRouteOptionsView;

	public FlightRouteOptionsBodyView(Context context) {
		super(context);
		inflateView(context);
	}

	public FlightRouteOptionsBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public FlightRouteOptionsBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}
	
	/**
	 * Overridden by the small variant. It is called from the constructors, so an override must not
	 * rely on subclass fields.
	 */
	protected int getResLayoutId() {
		return R.layout.flg_flight_route_options_body_view;
	}

	/**
	 * The layout must declare both children as FlightRouteOptionsView with these ids; the casts
	 * and every later forwarded call depend on it.
	 */
	private void inflateView(Context context) {
		View view = inflate(context, getResLayoutId(), this);
		flightInboundRouteOptionsView = (FlightRouteOptionsView) view.findViewById(R.id.flightInboundRouteOptionsView);
		flightOutboundRouteOptionsView = (FlightRouteOptionsView) view.findViewById(R.id.flightOutboundRouteOptionsView);
	}

	public void setRadioButtonIsVisible(boolean isVisible) {
		flightInboundRouteOptionsView.setShowRadioButtons(isVisible);
		flightOutboundRouteOptionsView.setShowRadioButtons(isVisible);
	}

	/**
	 * Shows only the chosen route of each leg. Choices are 1-based: an inboundChoice of 1 takes
	 * get(0). Each chosen route is wrapped in a one-element list, so the child lists exactly that
	 * route.
	 */
	public void initViewDataWithInboundAndOutboundChoice(Fragment fragment, IFlight flight, Integer inboundChoice, Integer outboundChoice) {
		// Inbound
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight.getInboundRoutes().get(inboundChoice - 1)), flight.getId(),
					FlightRouteType.INBOUND_ROUTE);
        } else {
			flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
		// Outbound
		flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight.getOutboundRoutes().get(outboundChoice - 1)), flight.getId(),
				FlightRouteType.OUTBOUND_ROUTE);
	}

    /**
     * Same branching as the choice variant, but each child receives a copy of the leg's full route
     * list.
     */
    @Override
    public void initViewData(Fragment fragment, IFlight flight) {
        // Inbound
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight.getInboundRoutes()), flight.getId(),
            		FlightRouteType.INBOUND_ROUTE);
        } else {
			flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        // Outbound
		flightOutboundRouteOptionsView.initHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(),
				FlightRouteType.OUTBOUND_ROUTE);
    }

    /**
     * Same branching as initViewData, but delegates to resetHeaderAndViewElements on each child.
     */
    @Override
    public void resetViewData(Fragment fragment, IFlight flight) {
        // Inbound
        if (!Lists.isNullOrEmpty(flight.getInboundRoutes())) {
            flightInboundRouteOptionsView.setVisibility(View.VISIBLE);
            flightInboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getInboundDepartureDateTime(), Lists.newArrayList(flight.getInboundRoutes()), flight.getId(),
            		FlightRouteType.INBOUND_ROUTE);
        } else {
			flightInboundRouteOptionsView.setVisibility(View.GONE);
        }
        // Outbound
		flightOutboundRouteOptionsView.resetHeaderAndViewElements(fragment, flight.getOutboundDepartureDateTime(), Lists.newArrayList(flight.getOutboundRoutes()), flight.getId(),
				FlightRouteType.OUTBOUND_ROUTE);
    }

	/**
	 * Clears both children, including a hidden inbound one.
	 */
	public void deselectAll() {
		flightInboundRouteOptionsView.unCheckAll();
		flightOutboundRouteOptionsView.unCheckAll();
	}

	public Integer getOutboundSelectedChoice() {
		return flightOutboundRouteOptionsView.getChoice();
	}

    public Integer getInboundSelectedChoice() {
        return flightInboundRouteOptionsView.getChoice();
    }

    /**
     * Read from the outbound child because every fill method initializes it, even when the inbound
     * child is hidden.
     */
    public String getFlightId() {
		return flightOutboundRouteOptionsView.getFlightId();
    }

    @Override
    public void setOnOutboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        flightOutboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    @Override
    public void setOnInboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener) {
        flightInboundRouteOptionsView.setOnItemSelectedListener(listener);
    }

    @Override
    public void checkOutboundChoice(Integer outboundChoice) {
    	flightOutboundRouteOptionsView.checkChoice(outboundChoice);
    }

    @Override
    public void checkInboundChoice(Integer inboundChoice) {
    	flightInboundRouteOptionsView.checkChoice(inboundChoice);
    }

    @Override
    public boolean isSameFlightAndOutboundChoice(String flightId, Integer outboundChoice) {
        return flightOutboundRouteOptionsView.isSameFlightAndChoice(flightId, outboundChoice);
    }

    @Override
    public boolean isSameFlightAndInboundChoice(String flightId, Integer inboundChoice) {
        return flightInboundRouteOptionsView.isSameFlightAndChoice(flightId, inboundChoice);
    }

    public FlightRouteOptionsView getInboundRoutesView() {
        return flightInboundRouteOptionsView;
    }

    public FlightRouteOptionsView getOutboundRoutesView() {
        return flightOutboundRouteOptionsView;
    }

	/**
	 * Enabling or disabling both children turns selection on or off for the whole cluster.
	 */
	@Override
	public void setIsSelectable(boolean isSelectable) {
		flightInboundRouteOptionsView.setEnabled(isSelectable);
		flightOutboundRouteOptionsView.setEnabled(isSelectable);
	}
}
