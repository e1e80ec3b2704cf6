/*
 * Renders a route header: origin and destination codes, a direction icon and a label chosen from
 * the route type. The segments are FlightRouteSegmentView instances made through the base class's
 * factory hook. The isExpandable flag given at construction goes to every segment this view
 * creates, so all segments of one route share the same collapsibility.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;

public class FlightRouteView extends AbstractFlightRouteView {
    
    /**
     * Only the boolean constructor sets this, so XML-inflated route views hand false to their
     * segments.
     */
    private boolean isExpandable;
    
    public FlightRouteView(Context context, boolean isExpandable) {
        super(context);
        this.isExpandable = isExpandable;
    }

    public FlightRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_flight_route_view;
    }

    @Override
    protected AbstractFlightRouteSegmentView createFlightRouteSegmentView() {
        return new FlightRouteSegmentView(getContext(), isExpandable);
    }

    @Override
    protected void updateRouteHeaderViews(IRoute route, FlightRouteType flightRouteType, Integer routeIndex) {
        ((TextView) findViewById(R.id.from)).setText(route.getFromCode());
        ((TextView) findViewById(R.id.to)).setText(route.getToCode());
        
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView label = (TextView) findViewById(R.id.icon_label);
        // flightRouteType must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (flightRouteType) {
        case OUTBOUND_ROUTE:
            icon.setImageResource(R.drawable.flg_right_normal_flight);
            label.setText(R.string.flgFlightOut);
            break;
        case INBOUND_ROUTE:
            icon.setImageResource(R.drawable.flg_left_normal_flight);
            label.setText(R.string.flgFlightIn);
            break;
        // Multi-part routes reuse the rightward icon and label each part with its index from the
        // flgRouteIndex format, upper-cased.
        case MULTI_PART_ROUTE:
            icon.setImageResource(R.drawable.flg_right_normal_flight);
            if (routeIndex != null) {
                label.setText(getContext().getString(R.string.flgRouteIndex, routeIndex).toUpperCase());
            } else {
                // With no index the label is cleared, so no text from an earlier call remains.
                label.setText(null);
            }
            break;
        }
    }

    @Override
    protected int getRouteDurationFormatStringResId() {
        return R.string.flgFlightRouteDuration;
    }

}
