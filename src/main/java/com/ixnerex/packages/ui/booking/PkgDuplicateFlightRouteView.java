/*
 * Concrete route view that fills a header with the route's from and to codes plus a direction icon
 * and label. It builds PkgDuplicateFlightRouteSegmentView children that share this view's
 * expandability flag. It also wraps the route duration in pkg_flight_route_duration.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Route;

public class PkgDuplicateFlightRouteView extends PkgDuplicateAbstractFlightRouteView {


    /**
     * This flag is false unless it is given to the two-argument constructor. It is read only when
     * setRoute creates segment views, and by then the constructor has assigned it.
     */
    private boolean isExpandable;

    public PkgDuplicateFlightRouteView(Context context, boolean isExpandable) {
        super(context);
        this.isExpandable = isExpandable;
    }

    public PkgDuplicateFlightRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pkg_duplicate_flight_route_view;
    }

    @Override
    protected PkgDuplicateAbstractFlightRouteSegmentView createFlightRouteSegmentView() {

        return new PkgDuplicateFlightRouteSegmentView(getContext(), isExpandable);
    }

    @Override
    protected void updateRouteHeaderViews(Route route, FlightRouteType flightRouteType, Integer routeIndex) {
        ((TextView)findViewById(R.id.from)).setText(route.getFromCode());
        ((TextView)findViewById(R.id.to)).setText(route.getToCode());

        ImageView icon = (ImageView)findViewById(R.id.icon);
        TextView label = (TextView)findViewById(R.id.icon_label);
        // Outbound and multi-part routes use the right-pointing icon, and inbound routes the
        // left-pointing one.
        switch (flightRouteType) {

            case OUTBOUND_ROUTE:
                icon.setImageResource(R.drawable.pkg_right_normal_flight);
                label.setText(R.string.pkg_flight_out);
                break;
            case INBOUND_ROUTE:
                icon.setImageResource(R.drawable.pkg_left_normal_flight);
                label.setText(R.string.pkg_flight_in);
                break;
            case MULTI_PART_ROUTE:
                icon.setImageResource(R.drawable.pkg_right_normal_flight);
                // A multi-part route formats routeIndex through pkg_route_index and uppercases the
                // result. With no index, the label is cleared instead.
                if (routeIndex != null) {
                	label.setText(getContext().getString(R.string.pkg_route_index, routeIndex).toUpperCase());
                } else {
                	label.setText(null);
                }
                break;

        }
    }

    @Override
    protected int getRouteDurationFormatStringResId() {
        return R.string.pkg_flight_route_duration;
    }
}
