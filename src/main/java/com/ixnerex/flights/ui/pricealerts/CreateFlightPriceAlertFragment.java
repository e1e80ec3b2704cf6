/*
 * Builds the form for creating or editing a flight price alert for one trip type, and saves it
 * through an authenticated use case. The form data lives in two places: a FlightSearch model
 * (cities and dates) and a FlightPriceAlertView (dates mode, currency and maximum price). Before
 * saving, the view is copied into the model, and fillPriceAlertFromView then builds a new
 * PriceAlert from both. Results from the date picker screens come back through onActivityResult
 * and are passed on to the view. When the save finishes, a toast is shown and the hosting activity
 * is closed with RESULT_OK.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.ui.pricealerts.AbstractCreatePriceAlertFragment;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The trip type, currencies and search model are kept across recreation under these keys. The
 * configuration and price alert use literal keys instead.
 */
public class CreateFlightPriceAlertFragment extends AbstractCreatePriceAlertFragment {

	private final static String TRIP_TYPE = "tripType";
	private final static String CURRENCIES = "currencies";
	private final static String FLIGHT_SEARCH = "flightSearch";
	
	private FlightSearch flightSearch;
	private TripType tripType;
	private ViewGroup viewHolder;
	private FlightPriceAlertView priceAlertView;

	private AbstractWrapperUseCase<AddOrUpdatePriceAlertUseCase> addPriceAlertUseCase;
	private AndroidUseCaseListener addPriceAlertUseCaseListener;
	private AndroidUseCaseListener shoppingSearchLoaderListener;

	/**
	 * The configuration, trip type and optional alert go into the arguments bundle. Currencies are
	 * set straight on the field, so after recreation they can only come back from the saved state.
	 */
	public static CreateFlightPriceAlertFragment newInstance(CurrentConfiguration currentConfiguration, TripType tripType, PriceAlert priceAlert, List<Currency> currencies) {
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable(TRIP_TYPE, tripType);
		if (priceAlert != null) {
			args.putSerializable("priceAlertExtra", priceAlert);
		}
		CreateFlightPriceAlertFragment thiz = new CreateFlightPriceAlertFragment();
		thiz.setArguments(args);
		thiz.currencies = currencies;
		return thiz;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		tripType = (TripType) getArgument(TRIP_TYPE);
		priceAlert = (PriceAlert) getArgument("priceAlertExtra");		
		
		// On first creation the search gets default dates. For example, if tomorrow is day D, both
		// the departure date and the minimum departure date are D, and the back date is D+1. The
		// trip type and range dates are set before these dates are assigned.
		if (savedInstanceState == null) {
			
			flightSearch = new FlightSearch();
			flightSearch.setTripType(tripType);
			flightSearch.updateRangeDates(currentConfiguration);
			flightSearch.setDepartureDate(DateUtils.tomorrow());
			flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());

			flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));
		} else {
			flightSearch = (FlightSearch) savedInstanceState.getSerializable(FLIGHT_SEARCH);
			// The currencies were saved with toArray, which gives an Object array, so each element
			// is cast back to Currency one by one.
			currencies = Lists.newArrayList();
			for (Object obj : (Object[]) savedInstanceState.getSerializable(CURRENCIES)) {
				currencies.add((Currency)obj);
			}
			// A saved alert replaces the one read from the arguments, so any edits made before
			// recreation are kept.
			priceAlert = (PriceAlert) savedInstanceState.getSerializable("priceAlert");
		}
		
		// Initialization of use cases and listeners
		addPriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrUpdatePriceAlertUseCase());
		// This listener runs on the UI thread. It picks the update or add message from the
		// unwrapped use case, shows it as a toast, then returns RESULT_OK to the caller and
		// finishes the activity.
		addPriceAlertUseCaseListener = new AndroidUseCaseListener() {
			
			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						if (addPriceAlertUseCase.unwrapUseCase().isUpdate()) {
							String message = LocalizationUtils.getString(R.string.shpUpdatePriceAlertFlight, flightSearch.getFromName(), flightSearch.getDestinationName());
							ToastUtils.showToast(message, 3);
						} else {
							String message = LocalizationUtils.getString(R.string.shpAddPriceAlertFlight, flightSearch.getFromName(), flightSearch.getDestinationName());
							ToastUtils.showToast(message, 3);
						}
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			}
			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};

		// When the search loader finishes, the latest searched cities are fetched and pushed to
		// the view. onViewCreated pushes them too, so they reach the view whichever of the two
		// happens first.
		shoppingSearchLoaderListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						latestSearchedCities = shoppingSearchLoaderUseCase.getLatestSearchedCities(true);
						priceAlertView.setLatestSearchedCities(latestSearchedCities);
					}
				});
			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};
		
		validatePriceAlert();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// fillFlightSearch and fillPriceAlertFromView read from priceAlertView, so this method
		// depends on the view having been created.
		outState.putSerializable(FLIGHT_SEARCH, flightSearch);
		outState.putSerializable(CURRENCIES, currencies.toArray());
		fillFlightSearch();
		fillPriceAlertFromView();
		outState.putSerializable("priceAlert", priceAlert);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_create_flight_alert_fragment, null, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With the MANUAL trigger, the save use case is not started on resume. It runs only when
		// addPriceAlert executes it. The listener is attached here and detached in onPause.
		onResumeUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(addPriceAlertUseCase, addPriceAlertUseCaseListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewHolder = (ViewGroup) findView(R.id.flight_form);
		
		// The fragment is passed to init twice: once as the host and once as the callback
		// receiver, for example for onSelectDate.
		priceAlertView = new FlightPriceAlertView(getActivity());
		priceAlertView.init(this, currentConfiguration, flightSearch, priceAlert, currencies, this);
		if (latestSearchedCities != null) {
			priceAlertView.setLatestSearchedCities(latestSearchedCities);
		}
		viewHolder.addView(priceAlertView);
	}

	@Override
	protected boolean isPriceAlertValid() {
		return this.priceAlertView.isValid();
	}
	
	/**
	 * Nothing happens if the view reports the form as invalid. Otherwise the view is copied into
	 * the model, a fresh alert is built and handed to the use case, and the use case is run.
	 */
	@Override
	public void addPriceAlert() {
		if (isPriceAlertValid()) {
			priceAlertView.updateModelFromView();
			fillPriceAlertFromView();
			addPriceAlertUseCase.unwrapUseCase().setPriceAlert(priceAlert);
			executeUseCase(addPriceAlertUseCase);
		}
	}

	private void fillFlightSearch() {
		this.priceAlertView.getSearchCitiesFlightView().updateModelFromView();
	}

	/**
	 * The alert is rebuilt from scratch each time, using one of three factories. Exact dates with
	 * ONE_WAY use departure only. Exact dates for any other trip type also use the back date.
	 * Flexible mode uses the selected months and nights, plus the one-way flag. Every path uses
	 * the site, the selected currency id and the maximum adult amount.
	 */
	@Override
	protected void fillPriceAlertFromView() {

		AdultMaxPriceView flightAdultMaxPriceView = this.priceAlertView.getFlightAdultMaxPriceView();
		SearchDatesByDaysAndMonthsFlightView searchDatesFlightView = this.priceAlertView.getSearchDatesFlightView();
		
		String fromIATA = flightSearch.getFromId();
		String destinationIATA = flightSearch.getDestinationId();
		boolean isOneWay = flightSearch.getTripType().equals(TripType.ONE_WAY);

		PriceAlert tmpPriceAlert = null;

		if (searchDatesFlightView.isExactDateModeOn()) {

			Date departureDate = flightSearch.getDepartureDate();

			if (isOneWay) {
				tmpPriceAlert = PriceAlert.createFlightOneWayPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(), flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(), fromIATA, destinationIATA, departureDate);
			} else {
				Date backDate = flightSearch.getBackDate();
				tmpPriceAlert = PriceAlert.createFlightPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(), flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(), fromIATA, destinationIATA, departureDate, backDate);
			}

		} else {
			tmpPriceAlert = PriceAlert.createFlightPriceAlertByMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(), flightAdultMaxPriceView.getSelectedCurrency().getId(), flightAdultMaxPriceView.getMaxAdultAmount(), searchDatesFlightView.getDatesSelected(), searchDatesFlightView.getNightsSelected(), fromIATA, destinationIATA, isOneWay);
		}

		// Set city descriptions
		tmpPriceAlert.getRoute().setDestinationCityDescription(flightSearch.getDestinationCityName());
		// The destination description comes from getDestinationCityName, while the origin
		// description comes from getFromName.
		tmpPriceAlert.getRoute().setOriginCityDescription(flightSearch.getFromName());
		
		// When an alert already exists, its id is copied onto the new one before the field is
		// replaced.
		if (priceAlert != null) {
			tmpPriceAlert.setId(priceAlert.getId());
		}
		priceAlert = tmpPriceAlert;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each request code is handled only on RESULT_OK. The calendar returns a from date and a
		// to date. The select-date screen returns nights and months. The superclass is always
		// called afterwards.
		if (requestCode == CalendarPickerFragment.REQUEST_DATES) {
			if (resultCode == Activity.RESULT_OK) {
				Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
				Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
				updateDates(checkinDate, checkoutDate);
			}
		}
		if (requestCode == PriceAlertSelectDateActivity.SELECT_DATE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				PriceAlertNights selectedNights = (PriceAlertNights) data.getSerializableExtra("selectedNights");
				List<String> selectedMonths = (List<String>) data.getSerializableExtra("selectedMonths");
				updateNightsAndMonths(selectedNights, selectedMonths);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSelectDate(boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths) {
		// The request code used here is the one onActivityResult matches to read back the nights
		// and months.
		PriceAlertSelectDateActivity.startForResult(this, currentConfiguration, PriceAlertSelectDateActivity.SELECT_DATE_ACTIVITY_REQUEST_CODE, enableNights, selectedNights, selectedMonths);
	}
	
	@Override
	protected void updateDates(Date checkinDate, Date checkoutDate) {
		this.priceAlertView.updateDatesFromCalendarPicker(checkinDate, checkoutDate);
	}

	@Override
	protected void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
		this.priceAlertView.updateNightsAndMonths(nights, dates);
	}
	
	@Override
	@NonNull
	protected AndroidUseCaseListener getShoppingSearchLoaderListener() {
		return shoppingSearchLoaderListener;
	}
}
