/*
 * Concrete stop view that only supplies its layout resource to AbstractFlightRouteStopView.
 * FlightRouteSegmentView creates it for both connections and stopovers.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flights.R;

public class FlightRouteStopView extends AbstractFlightRouteStopView {

    public FlightRouteStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRouteStopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_flight_route_stop_view;
    }

}
