/*
 * Side price box. When the price is final, it fills an embedded FlightBookingPricesView with rows
 * from a FlightBookingPriceCalculator and shows its own total line with the currency mask and
 * formatted amount. Otherwise it hides the rows and the total and shows the "without taxes" text.
 * It lays itself out vertically on a yellow background.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.booking.FlightBookingPricesView;

public class FlightAvailabilityLateralPriceBox extends FlightAvailabilityBasePriceBox {

	private FlightBookingPricesView flightAvailabilityPricesView;
	private TextView totalFeeCurrencyTextView;
	private TextView totalFeeTextView;
	private TextView withoutTaxesTextView;
	private View yellowDividerView;
	private TextView totalLabelTextView;

	public FlightAvailabilityLateralPriceBox(Context context) {
		super(context);
		// The base constructor runs its own private init first and this class's init runs after;
		// private methods are not overridden, so both run.
		init(context);
	}

	public FlightAvailabilityLateralPriceBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.yellowPriceBox));
		// Each id must exist in the layout from getLayoutResId, because buildPriceInfoView uses
		// these fields without null checks.
		flightAvailabilityPricesView = (FlightBookingPricesView) findViewById(R.id.flightAvailabilityPrices);
		yellowDividerView = findViewById(R.id.yellowDivider);
		totalLabelTextView = (TextView) findViewById(R.id.totalLabel);
		totalFeeCurrencyTextView = (TextView) findViewById(R.id.totalFeeCurrency);
		totalFeeTextView = (TextView) findViewById(R.id.totalFee);
		withoutTaxesTextView = (TextView) findViewById(R.id.withoutTaxes);

	}

	@Override
	protected void buildPriceInfoView(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final PriceInfo priceInfo, final CurrencyInfo currency, final String validatingCarrier) {

		// FLOW: When the priceinfo is final, set the total in the view. Else set the "Without Taxes" message
		if (priceInfo.isFinalPrice()) {
		
			// A new calculator per call, so the rows and the total both come from the priceInfo
			// passed this time; the second constructor argument is null.
			FlightBookingPriceCalculator flightAvailabilityPriceCalculator = new FlightBookingPriceCalculator(priceInfo, null, currency);
			// The embedded list hides its own adult and total rows, because this box shows the
			// total in its own line below.
			flightAvailabilityPricesView.setShowAdultPrice(false);
			flightAvailabilityPricesView.setShowTotalPrice(false);
			// Rows use the layout without dividers; the boolean flag and validatingCarrier are
			// passed straight through to the prices view.
			flightAvailabilityPricesView.setContent(
						flightAvailabilityPriceCalculator, 
						currentConfiguration.getCountryType(), 
						currentConfiguration, 
						R.layout.flg_price_without_divider_view_row, 
						false, 
						validatingCarrier);
			setTotalFee(flightAvailabilityPriceCalculator);
			showTotalFee(true);
		
			flightAvailabilityPricesView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the text's space in the layout while it is hidden.
			withoutTaxesTextView.setVisibility(View.INVISIBLE);
				
		} else {
			// Hides the divider, label, currency and amount together, so no part of an old total
			// stays visible.
			showTotalFee(false);
			flightAvailabilityPricesView.setVisibility(View.GONE);
			withoutTaxesTextView.setVisibility(View.VISIBLE);

		}

	}
	
	private void showTotalFee(boolean showTotalFee) {
		// GONE rather than INVISIBLE, so the total block takes no space when hidden.
		int visibility = showTotalFee ? View.VISIBLE : View.GONE;
		yellowDividerView.setVisibility(visibility);
		totalLabelTextView.setVisibility(visibility);
		totalFeeCurrencyTextView.setVisibility(visibility);
		totalFeeTextView.setVisibility(visibility);
	}
	
	private void setTotalFee(FlightBookingPriceCalculator flightAvailabilityPriceCalculator) {
		// A trailing space separates the mask from the amount; for example, a mask "$" becomes "$
		// ".
		String currencyAbbreviation = flightAvailabilityPriceCalculator.getCheckoutCurrencyMask() + " ";
		totalFeeCurrencyTextView.setText(currencyAbbreviation);
		// Formats the calculator's total, so the amount matches the rows built from the same
		// calculator.
		String totalFeeAmountText = Utils.formatPrice(flightAvailabilityPriceCalculator.getTotalPrice());
		totalFeeTextView.setText(totalFeeAmountText);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_redesign_flight_availability_lateral_price_box;
	}
}
