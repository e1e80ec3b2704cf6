/*
 * Shows the total line of a destination service booking: the constructors inflate a fixed layout
 * into this RelativeLayout, and setContent writes the calculator's checkout currency mask and
 * formatted total with taxes into its two text views.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

public class DestinationServiceBookingPricesTotalView extends RelativeLayout {

	public DestinationServiceBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DestinationServiceBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater)context.
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated children are added to this view directly, so the
		// findViewById calls in setContent can reach them.
		layoutInflater.inflate(R.layout.tkt_booking_prices_total_view, this, true);
	}

	/**
	 * Can be called again; each call overwrites both texts. The calculator must return a checkout
	 * currency, since its mask is read right away.
	 */
	public void setContent(DestinationServiceBookingPriceCalculator calculator) {

		TextView totalPriceCurrencyView = (TextView)findViewById(R.id.destinationServiceTotalPriceCurrency);
		totalPriceCurrencyView.setText(calculator.getCheckoutCurrency().getMask());

		TextView totalPriceValueView = (TextView)findViewById(R.id.destinationServiceTotalPrice);
		totalPriceValueView.setText(Utils.formatPrice(calculator.getTotalPriceWithTaxes()));
	}

}
