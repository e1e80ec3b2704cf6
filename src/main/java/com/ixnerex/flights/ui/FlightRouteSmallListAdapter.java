/*
 * Row adapter for the compact route list: it hands the small row layout to
 * FlightRouteListBaseAdapter and, when a holder is needed for a convert view, looks up ten views
 * by id and stores them in a FlightRouteHolder.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.List;

public class FlightRouteSmallListAdapter extends FlightRouteListBaseAdapter {

	public FlightRouteSmallListAdapter(Fragment fragment, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
		super(fragment, R.layout.flg_flight_row_small, items, flightRouteType, routeListDescription);
	}

	@Override
	protected FlightRouteHolder createViewHolderFromConvertView(View convertView) {
		// Each cast requires the row layout to declare that id with the matching widget type,
		// while routeDetail is kept as a plain View; layout and holder must change together.
		FlightRouteHolder holder = new FlightRouteHolder();
		holder.setRouteRadioButton((RadioButton) this.findView(convertView, R.id.flightRadioButton));
		holder.setFirstAirlineIcon((ImageView) this.findView(convertView, R.id.flightAirlineLogo));
		holder.setOriginTextView((TextView) this.findView(convertView, R.id.flightDepartureAirportCode));
		holder.setOriginTimeTextView((TextView) this.findView(convertView, R.id.flightDepartureTime));
		holder.setTotalDurationTextView((TextView) this.findView(convertView, R.id.flightTotalTime));
		holder.setScaleCountTextView((TextView) this.findView(convertView, R.id.flightScaleCount));
		holder.setScaleCountIcon((ImageView) this.findView(convertView, R.id.scaleCountIcon));
		holder.setDestinationTextView((TextView) this.findView(convertView, R.id.flightArrivalAirportCode));
		holder.setDestinationTimeTextView((TextView) this.findView(convertView, R.id.flightArrivalTime));
		holder.setRouteDetailView(this.findView(convertView, R.id.routeDetail));
		return holder;
	}

}
