/*
 * Renders the detail of a package itinerary as a vertical stack: the outbound flight route first,
 * then transfer rows for the outbound and inbound routes, then the inbound flight route, and last
 * a warning row for an undefined-transport leg. build clears earlier children first, so it can be
 * called again with a new itinerary. Flight routes come from each PackageRoute's createRouteFrom
 * and are skipped when that returns null. The inflater set up in init is shared by every row and
 * underline.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;
import com.ixnerex.packages.domain.LegTransportationType;
import com.ixnerex.packages.domain.PackageItinerary;
import com.ixnerex.packages.domain.PackageRoute;
import com.ixnerex.packages.domain.flight.Route;
import com.ixnerex.packages.ui.booking.PkgDuplicateAbstractFlightRouteView;
import com.ixnerex.packages.ui.booking.PkgDuplicateFlightRouteView;

/**
 * Layout que renderiza el detalle de el itinerario de un paquete (vuelo (salida e ida) + traslados).
 */
public class PackageItineraryDetailsContainerView extends LinearLayout {

    /**
     * Set by populateRoute only for undefined legs on the outbound route. Read by
     * populateUndefinedLegIfNeeded at the end of build.
     */
    private Leg undefinedTransportationLeg;
    private LayoutInflater inflater;

    public PackageItineraryDetailsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackageItineraryDetailsContainerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors go through here, so the orientation is vertical and the inflater is ready
     * before build runs.
     */
    private void init(Context context) {
        this.setOrientation(VERTICAL);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void build(PackageItinerary packageItinerary) {
        // Without this, a second build would append a second itinerary below the first one.
        removeAllViews();

        // The outbound flight is added before any transfer rows so that it sits on top.
        Route outboundRoute = packageItinerary.getOutboundRoute().createRouteFrom();
        if (outboundRoute != null) {
            PkgDuplicateFlightRouteView flightRouteView = new PkgDuplicateFlightRouteView(this.getContext(), false);
            flightRouteView.setRoute(outboundRoute, PkgDuplicateAbstractFlightRouteView.FlightRouteType.OUTBOUND_ROUTE);
            this.addView(flightRouteView);
        }
        // Transfer rows for both directions land between the two flight route views.
        populateRoute(inflater, packageItinerary.getOutboundRoute(), true);
        populateRoute(inflater, packageItinerary.getInboundRoute(), false);

        Route inboundRoute = packageItinerary.getInboundRoute().createRouteFrom();
        if (inboundRoute != null) {
            PkgDuplicateFlightRouteView flightInboundRouteView = new PkgDuplicateFlightRouteView(this.getContext(), false);
            flightInboundRouteView.setRoute(inboundRoute, PkgDuplicateAbstractFlightRouteView.FlightRouteType.INBOUND_ROUTE);
            this.addView(flightInboundRouteView);
        }
        populateUndefinedLegIfNeeded();
    }

    /**
     * Only plain TRANSFER legs get a bus row here; between-city transfers are skipped. Flight legs
     * are not drawn here because the createRouteFrom views in build cover them.
     */
    private void populateRoute(LayoutInflater inflater, PackageRoute packageRoute, boolean isOutbound) {
        for (Leg leg : packageRoute.getLegs()) {
            if (LegTransportationType.TRANSFER.equals(leg.getTransportationType())) {
                PackageBusItineraryView busView = new PackageBusItineraryView(getContext(), this);
                busView.build(leg, isOutbound);
                addView(inflater.inflate(R.layout.underline_grey11, this, false));
            } else if (LegTransportationType.UNDEFINED.equals(leg.getTransportationType()) && isOutbound) {
                undefinedTransportationLeg = leg;
            }
        }
    }

    /**
     * Runs after the inbound flight is added, so the warning is the last row, followed by an
     * underline.
     */
    private void populateUndefinedLegIfNeeded() {
        if (undefinedTransportationLeg != null) {
            PackageUndefinedItineraryView undefinedView = new PackageUndefinedItineraryView(getContext());
            undefinedView.build(undefinedTransportationLeg);
            this.addView(undefinedView);
            this.addView(this.inflater.inflate(R.layout.underline_grey11, this, false));
        }

    }

}
