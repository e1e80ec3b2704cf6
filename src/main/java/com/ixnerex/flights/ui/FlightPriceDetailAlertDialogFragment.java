/*
 * Shows a dialog with a flight's price breakdown. The static show method packs the configuration,
 * price info, currency and validating carrier as parameters, and onCreate reads them back under
 * the same keys. createContentView then inflates the detail layout and hands a price calculator
 * built from those values to the prices view. onStart sizes the dialog, and the fragment asks to
 * be tracked when it starts.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.booking.FlightBookingPricesView;

public class FlightPriceDetailAlertDialogFragment extends AlertDialogFragment {

	private CurrentConfiguration currentConfiguration;
	private PriceInfo priceInfo;
	private CurrencyInfo currency;

	private static final String VALIDATING_CARRIER = "validatingCarrier";
	private static final String CURRENCY_INFO_EXTRA = "currencyInfoExtra";
	private static final String FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME = "FlightPriceDetailDialogFragment";
	private String validatingCarrier;

	public static void show(Fragment targetFragment, CurrentConfiguration currentConfiguration, PriceInfo priceInfo, CurrencyInfo currency, String validatingCarrier) {
		FragmentManager fm = targetFragment.getFragmentManager();
		// Nothing happens when the fragment manager already holds a fragment tagged with this
		// class's simple name, so a call made while one is present adds nothing.
		if (fm.findFragmentByTag(FlightPriceDetailAlertDialogFragment.class.getSimpleName()) == null) {
			FlightPriceDetailAlertDialogFragment flightPriceDetailAlertDialogFragment = new FlightPriceDetailAlertDialogFragment();
			flightPriceDetailAlertDialogFragment.setTargetFragment(targetFragment, 0);
			// Two keys are plain strings and two are constants. onCreate reads each value back
			// with the same key, so both places must change together.
			flightPriceDetailAlertDialogFragment.addParameter("currentConfiguration", currentConfiguration);
			flightPriceDetailAlertDialogFragment.addParameter("flightPriceInfoExtra", priceInfo);
			flightPriceDetailAlertDialogFragment.addParameter(CURRENCY_INFO_EXTRA, currency);
			flightPriceDetailAlertDialogFragment.addParameter(VALIDATING_CARRIER, validatingCarrier);
			
			show(targetFragment.getActivity(), flightPriceDetailAlertDialogFragment, R.string.flgRedesignFlightPriceDetailDialogTitle, 0, R.string.accept, 0, true, true, FLIGHT_PRICE_DETAIL_SCREEN_VIEW_NAME);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// createContentView uses these fields, so they must be set before the content view is
		// built.
		this.currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		this.priceInfo = (PriceInfo)getArgument("flightPriceInfoExtra");
		this.currency = (CurrencyInfo)getArgument(CURRENCY_INFO_EXTRA);
		this.validatingCarrier = (String) getArgument(VALIDATING_CARRIER);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View flightPriceDetailView = inflater.inflate(R.layout.flg_redesign_flight_price_detail_dialog_fragment, null);
		
		// The calculator gets null for its second argument. The prices view takes the country type
		// from the configuration as well as the configuration itself.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, null, currency);
		FlightBookingPricesView flightAvailabilityPricesView = (FlightBookingPricesView)flightPriceDetailView.findViewById(R.id.flightBookingDetails);
		flightAvailabilityPricesView.setContent(priceCalculator, this.currentConfiguration.getCountryType(), currentConfiguration, validatingCarrier);
		
		return flightPriceDetailView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// getDialog can be null, for example when the fragment is not shown as a dialog. The width
		// is applied again each time the fragment starts.
		if (getDialog() != null) {
			adjustDialogWidth(getDialog(), R.dimen.flgRedesignFlightDetailDialogSuggestedWidth);		
		}
	}
	
	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return true;
	}
}
