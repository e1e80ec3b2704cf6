/*
 * Concrete route list adapter for the standard row layout flg_flight_row. The base class does all
 * binding, and this class only wires the row's child views into a FlightRouteHolder.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;

import java.util.List;

public class FlightRouteListAdapter extends FlightRouteListBaseAdapter {

    public FlightRouteListAdapter(Fragment fragment, List<IRoute> flightRoutesList, FlightRouteType flightRouteType, String routeListDescription) {
        // The row layout id passed here is the one the base adapter inflates for each row.
        super(fragment, R.layout.flg_flight_row, flightRoutesList, flightRouteType, routeListDescription);
    }

    /**
     * Builds one holder per inflated row view, casting each found view to the type its setter
     * expects. The detail view is kept as a plain View because it is only given a click listener.
     * The base adapter checks the detail view and the scale icon for null, so a row may omit those
     * two, but it uses the others without checks.
     */
    @Override
    protected FlightRouteHolder createViewHolderFromConvertView(View convertView) {
        FlightRouteHolder viewHolder = new FlightRouteHolder();
        viewHolder.setRouteRadioButton((RadioButton) findView(convertView, R.id.flightRadioButton));
        viewHolder.setFirstAirlineIcon((ImageView) findView(convertView, R.id.flightAirlineLogo));
        viewHolder.setOriginTextView((TextView) findView(convertView, R.id.flightDepartureAirportCode));
        viewHolder.setOriginTimeTextView((TextView) findView(convertView, R.id.flightDepartureTime));
        viewHolder.setTotalDurationTextView((TextView) findView(convertView, R.id.flightTotalTime));
        viewHolder.setScaleCountTextView((TextView) findView(convertView, R.id.flightScaleCount));
        viewHolder.setScaleCountIcon((ImageView) findView(convertView, R.id.scaleCountIcon));
        viewHolder.setDestinationTextView((TextView) findView(convertView, R.id.flightArrivalAirportCode));
        viewHolder.setDestinationTimeTextView((TextView) findView(convertView, R.id.flightArrivalTime));
        viewHolder.setRouteDetailView(findView(convertView, R.id.routeDetail));
        return viewHolder;
    }
}
