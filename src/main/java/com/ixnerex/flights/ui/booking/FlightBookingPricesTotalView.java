/*
 * Shows a booking's total. init inflates the total_fee layout into this vertical layout, and
 * setContent writes the checkout currency mask and the formatted total price into its two text
 * views.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;

public class FlightBookingPricesTotalView extends LinearLayout {

	public FlightBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlightBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.total_fee, this, true);
	}

	public void setContent(FlightBookingPriceCalculator booking) {

		TextView totalPriceCurrency = (TextView) findViewById(R.id.totalPriceCurrency);
		// Concatenation turns the mask into text, and the trailing space separates it from the
		// amount shown beside it.
		totalPriceCurrency.setText("" + booking.getCheckoutCurrencyMask() + " ");

		TextView totalPrice = (TextView) findViewById(R.id.totalPrice);
		// Formatting is done by Utils.formatPrice; setContent can be called again to refresh both
		// fields.
		totalPrice.setText(Utils.formatPrice(booking.getTotalPrice()));
	}
}
