/*
 * Concrete stop view that only fixes the layout to pkg_duplicate_flight_route_stop_view; the base
 * class updateView does all the filling of icon, label and warning.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.packages.R;

public class PkgDuplicateFlightRouteStopView extends PkgDuplicateAbstractFlightRouteStopView {

    public PkgDuplicateFlightRouteStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkgDuplicateFlightRouteStopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pkg_duplicate_flight_route_stop_view;
    }
}
