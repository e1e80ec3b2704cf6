/*
 * Builds the price breakdown of a destination service booking from a price calculator. setContent
 * clears the row container and appends rows in a fixed order: adults always, then children,
 * infants, taxes, charges, financial cost and remittance tax, each only when it applies. It then
 * fills or hides the total block according to showTotalPrice, shows or hides the cancellation
 * policy summary, and may reveal a legend with the call-center phone for Venezuela.
 * setShowTotalPrice has to be called before setContent to have an effect.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

public class DestinationServiceBookingPricesView extends LinearLayout {

	/**
	 * Holds the breakdown rows; setContent looks the same view up again by id.
	 */
	private LinearLayout priceListLinearLayout;
	private TextView cancelationPolicySummary;
	/**
	 * Read only inside setContent; by default the total block is shown.
	 */
	private boolean showTotalPrice = true;

	public DestinationServiceBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public DestinationServiceBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.tkt_price_view, this, true);
		priceListLinearLayout = (LinearLayout)findViewById(R.id.priceList);
		cancelationPolicySummary = (TextView)findViewById(R.id.cancelationPolicySummary);
	}

	/**
	 * The legend and its top separator are touched only when a phone is found; with no phone both
	 * keep their current state.
	 */
	private void checkCadiviVenezuela(CurrentConfiguration currentConfiguration) {
		String contactTelephone = getCadiviContactPhone(currentConfiguration);
		if (contactTelephone != null) {
			TextView cadiviView = (TextView)findViewById(R.id.cadivi_legend);
			// The call-center phone is inserted into the localized message through String.format.
			cadiviView.setText(String.format(getContext().getString(R.string.chkBookingCheckoutCadiviMessage), contactTelephone));
			cadiviView.setVisibility(VISIBLE);
			View underlineViewTop = findViewById(R.id.underlineCadiviTop);
			underlineViewTop.setVisibility(VISIBLE);
		}
	}

	private String getCadiviContactPhone(CurrentConfiguration currentConfiguration) {
		// Example: any other country, or Venezuela with an empty call-center string, gives null,
		// and no legend is shown.
		if (currentConfiguration.getCountryType().equals(CountryType.VENEZUELA)) {
			String callcenter = currentConfiguration.getContact().getCallcenter();
			if (StringUtils.isNotEmpty(callcenter)) {
				return callcenter;
			}
		}
		return null;
	}

	public void setContent(DestinationServiceBookingPriceCalculator calculator, CountryType countryType, CurrentConfiguration currentConfiguration) {
		priceListLinearLayout.removeAllViews();
		LinearLayout priceList = ((LinearLayout)findViewById(R.id.priceList));
		priceList.removeAllViews();

		// The adult row is always added; its label is picked from the adult and adults strings
		// using the adult count.
		String adultsLabel = ResourceUtils.getPluralString(getContext(), calculator.getAdultCount(), R.string.adult, R.string.adults);
		String adultsPriceFormatted = Utils.formatPrice(calculator.getAdultsSubtotal());
		String checkoutCurrencyMask = calculator.getCheckoutCurrency().getMask();
		BookingPriceView adultsSubtotal = new BookingPriceView(getContext(), R.layout.price_view_row, adultsLabel, checkoutCurrencyMask, adultsPriceFormatted, false);
		priceList.addView(adultsSubtotal);

		if (calculator.hasChildren()) {
			// The label joins the plural word with an age-range suffix filled with the
			// calculator's minimum and maximum child ages.
			String childrenLabel = ResourceUtils.getPluralString(getContext(), calculator.getChildrenCount(), R.string.tktMinor, R.string.minors)
						+ " " + getResources().getString(R.string.tktBookingMinorsRow, calculator.getChildrenAgeRange().getMinAge(), calculator.getChildrenAgeRange().getMaxAge());
			String childrenPriceFormatted = Utils.formatPrice(calculator.getChildrenSubtotal());
			BookingPriceView childrenSubtotal = new BookingPriceView(getContext(), R.layout.price_view_row, childrenLabel, checkoutCurrencyMask, childrenPriceFormatted);
			priceList.addView(childrenSubtotal);
		}

		if (calculator.hasInfants()) {
			String infantsLabel = ResourceUtils.getPluralString(getContext(), calculator.getInfantCount(), R.string.tktInfant, R.string.tktInfants)
						+ " " + getResources().getString(R.string.tktBookingInfantsRow, calculator.getInfantsAgeRange().getMinAge(), calculator.getInfantsAgeRange().getMaxAge());
			String infantPriceFormatted = Utils.formatPrice(calculator.getInfantSubtotal());
			BookingPriceView infantsSubtotal = new BookingPriceView(getContext(), R.layout.price_view_row, infantsLabel, checkoutCurrencyMask, infantPriceFormatted);
			priceList.addView(infantsSubtotal);
		}

		// The order of these checks is the order in which the rows appear.
		if (calculator.hasTaxes()) {
			BookingPriceView taxes = new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.chkBookTaxes), checkoutCurrencyMask, Utils.formatPrice(calculator.getTaxes()));
			priceList.addView(taxes);
		}

		// Charges and financial cost get a row only for strictly positive amounts; zero or
		// negative amounts add none.
		if (calculator.getCharges() > 0) {
			BookingPriceView extraCharges = new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktBookingChargesDescription), checkoutCurrencyMask, Utils.formatPrice(calculator.getCharges()));
			priceList.addView(extraCharges);
		}

		if (calculator.getTotalFinancialCost() > 0) {
			BookingPriceView financialCost = new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktCft), checkoutCurrencyMask, Utils.formatPrice(calculator.getTotalFinancialCost()));
			priceList.addView(financialCost);
		}

		// The remittance tax row needs an extra tax and Brazil as the country, as checked by the
		// method below.
		if (calculator.hasExtraTax() && isRunningDecolar(countryType)) {
			BookingPriceView remittanceTax = new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktRemittanceTax), checkoutCurrencyMask, Utils.formatPrice(calculator.getExtraTax()));
			priceList.addView(remittanceTax);
		}

		// With showTotalPrice false, the total block is hidden and its content is not set.
		if (showTotalPrice) {
			((DestinationServiceBookingPricesTotalView)findViewById(R.id.totalList)).setContent(calculator);
		} else {
			findViewById(R.id.totalList).setVisibility(View.GONE);
		}
		// These run after the rows, so each setContent call also refreshes the summary and the
		// legend.
		initCancelationPolicySummary(calculator);
		checkCadiviVenezuela(currentConfiguration);
	}

	private boolean isRunningDecolar(CountryType country) {
		return CountryType.BRASIL.equals(country);
	}

	private void initCancelationPolicySummary(DestinationServiceBookingPriceCalculator calculator) {
		// Visibility is set in both branches, so repeated calls follow the calculator's current
		// summary.
		if (calculator.hasCancellationPolicySummary()) {
			cancelationPolicySummary.setVisibility(View.VISIBLE);
			cancelationPolicySummary.setText(calculator.getCancellationPolicySummary());
		} else {
			cancelationPolicySummary.setVisibility(View.GONE);
		}
	}

	/**
	 * Affects only the next setContent call; content already shown does not change.
	 */
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
}
