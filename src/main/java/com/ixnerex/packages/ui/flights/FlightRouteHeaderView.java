/*
 * Header view for one flight direction, inflated from its own layout, that shows an icon, a label,
 * a date and a coloured underline. setViewData picks the drawable, label and colour from the route
 * type, green for outbound and blue for inbound. The two colours are resolved once in init, which
 * every constructor calls, so setViewData only applies cached values.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.util.CartUIUtils;

import java.util.Date;

public class FlightRouteHeaderView extends FrameLayout {

    private ImageView icon;
    private TextView iconLabel;
    private TextView flightDate;
    private View underline;
    private int greenColor;
    private int blueColor;

    public FlightRouteHeaderView(Context context) {
        super(context);
        init(context);
    }

    public FlightRouteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlightRouteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this FrameLayout and keeps references to the children, so setViewData does no
     * view lookups.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.pkg_flight_route_header, this);
        icon = (ImageView) view.findViewById(R.id.flightRouteHeaderIcon);
        iconLabel = (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
        flightDate = (TextView) view.findViewById(R.id.flightRouteHeaderDate);
        underline = view.findViewById(R.id.flightRouteHeaderUnderline);
        greenColor = getResources().getColor(R.color.green);
        blueColor = getResources().getColor(R.color.blueNew);
    }

    public void setViewData(Date flightDateTime, FlightRouteView.FlightRouteType flightRouteType) {

        // Both stay 0 only when the route type matches neither case, which leaves an empty icon
        // resource and a zero colour.
        int headerColor = 0;
        int headerTitleDrawableId = 0;

        switch (flightRouteType) {

            case OUTBOUND_ROUTE:

                headerColor = greenColor;
                headerTitleDrawableId = R.drawable.pkg_right_normal_flight;
                iconLabel.setText(R.string.pkgFlightOut);
                break;
            case INBOUND_ROUTE:

                headerColor = blueColor;
                headerTitleDrawableId = R.drawable.pkg_left_normal_flight;
                iconLabel.setText(R.string.pkgFlightIn);
                break;
        }

        icon.setImageResource(headerTitleDrawableId);
        iconLabel.setTextColor(headerColor);
        underline.setBackgroundColor(headerColor);
        // The date text is formatted by CartUIUtils and does not depend on the route type.
        flightDate.setText(CartUIUtils.formatFlightDate(flightDateTime));
    }
}
