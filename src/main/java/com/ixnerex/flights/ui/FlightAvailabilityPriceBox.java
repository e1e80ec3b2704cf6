/*
 * Compact price box. For a final price it shows one formatted total, and tapping it opens a price
 * detail dialog with the same arguments. For any other price it shows only the "without taxes"
 * text.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.PriceInfo;

public class FlightAvailabilityPriceBox extends FlightAvailabilityBasePriceBox {
	
	private TextView finalPriceTextView;
	private TextView withoutTaxesTextView;

	public FlightAvailabilityPriceBox(Context context) {
		super(context);
		// Runs after the base constructor's own init has looked up the wishlist icon.
		init(context);
	}

	public FlightAvailabilityPriceBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		finalPriceTextView = (TextView) findViewById(R.id.finalPrice);
		withoutTaxesTextView = (TextView) findViewById(R.id.withoutTaxes);
		
	}

	@Override
	protected void buildPriceInfoView(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final PriceInfo priceInfo, final CurrencyInfo currency, final String validatingCarrier) {

		// FLOW: When the priceinfo is final, set the total in the view. Else set the "Without Taxes" message
		if (priceInfo.isFinalPrice()) {

			finalPriceTextView.setVisibility(View.VISIBLE);
			// GONE, so the hidden text takes no space.
			withoutTaxesTextView.setVisibility(View.GONE);
			// Formats priceInfo's own currency and total into the flgFlightFinalPrice string; the
			// currency argument is used only by the detail dialog.
			finalPriceTextView.setText(getResources().getString(R.string.flgFlightFinalPrice, Utils.formatPrice(priceInfo.getCurrency(), priceInfo.getTotal())));
			// Each call replaces the previous listener, and the captured final arguments make the
			// dialog show the price bound most recently.
			finalPriceTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FlightPriceDetailAlertDialogFragment.show(targetFragment, currentConfiguration, priceInfo, currency, validatingCarrier);
				}
			});
		} else {
			finalPriceTextView.setVisibility(View.GONE);
			withoutTaxesTextView.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.flg_redesign_flight_availability_price_box;
	}
}
