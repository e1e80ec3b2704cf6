/*
 * Builds the hotel search form: it inflates destination, date-and-nights and room views, binds
 * them to one shared HotelSearch model, and on the search button copies the views back into the
 * model and opens HotelListActivity. On first creation the model comes from the fragment
 * arguments; after recreation it comes from saved state. Whenever the model or the recent-cities
 * list is still missing, onResume runs HotelSearchLoaderUseCase, and onFinishUseCase fills both in
 * and calls refreshView. Location searches and the "hotels for today" shortcut both depend on
 * checkLocationAvailable, which uses the permission helper created in onCreate. Date picker
 * results come back through onActivityResult and are written to the date view and the model.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.usecase.HotelSearchLoaderUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.SearchRoomView;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class HotelSearchFragment extends AbstractFragment {

	public final static String HOTEL_SEARCH = "hotelSearch";

	private SearchAutoCompleteHotelView autoCompleteHotelView;
	private SearchDateAndNightsHotelView dateHotelView;
	private SearchRoomView roomHotelView;
	private Button searchButton;

	private HotelSearch hotelSearch;
	private ArrayList<AutocompleteItem> latestSearchedCities;

	private HotelSearchLoaderUseCase hotelSearchLoaderUseCase;
	private CurrentConfiguration currentConfiguration;
	private PermissionHelper locationPermissionHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields across configuration changes, so hotelSearch and
		// latestSearchedCities can already be set when the view is rebuilt.
		setRetainInstance(true);
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

		// Home analytics are tracked only on first creation. On recreation, both the search and
		// the city list are read back from the keys that onSaveInstanceState writes.
		if (savedInstanceState == null) {
			this.hotelSearch = (HotelSearch) getArgument(HOTEL_SEARCH);
			HotelsAppModule.get().getAnalyticsSender().trackHotelHome(currentConfiguration);
		} else {
			this.hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
			this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		}
		// Must exist before the view listeners or onResume use it, since both call into the
		// helper.
		locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
		locationPermissionHelper.setPermissionRationaleMessageResId(R.string.htlLocationPermissionRationaleMessage);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.htl_search_fragment, container, false);

		searchButton = (Button) v.findViewById(R.id.search_button);
		autoCompleteHotelView = (SearchAutoCompleteHotelView) v.findViewById(R.id.destination);
		dateHotelView = (SearchDateAndNightsHotelView) v.findViewById(R.id.searchDateView);
		roomHotelView = (SearchRoomView) v.findViewById(R.id.searchRoomView);

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// validate short-circuits, so the date view is checked only once the destination
				// view passes.
				if (validate()) {
					// The model is refreshed from the views before it is checked and handed on, so
					// the list screen receives what the user entered.
					updateModelFromView();
					Location location = null;
					// For location searches, nothing is opened unless a location is available; for
					// any other search type, location stays null.
					if (hotelSearch.isLocationSearch()) {
						if (checkLocationAvailable()) {
							location = LocalizationManager.get().getLocation();
						} else {
							return;
						}
					}
					HotelListActivity.start(HotelSearchFragment.this, currentConfiguration, hotelSearch, location);
				}
			}
		});

		// The shortcut ignores the form and starts a fresh NEARBY search built only from the
		// configuration.
		v.findViewById(R.id.hotelsForTodayContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLocationAvailable()) {
					HotelListActivity.start(getActivity(), currentConfiguration, new HotelSearch(currentConfiguration, HotelSearchType.NEARBY),
							LocalizationManager.get().getLocation());
				}
			}
		});

		// When the model and the cities are both already present (restored or retained), the views
		// are filled at once. Otherwise a loader is created here, and onResume runs it.
		if (this.hotelSearch != null && latestSearchedCities != null) {
			this.refreshView();
		} else {
			hotelSearchLoaderUseCase = new HotelSearchLoaderUseCase();
			hotelSearchLoaderUseCase.setCurrentConfiguration(currentConfiguration);
		}
		return v;
	}

	/**
	 * Returns true only when the permission is granted and LocalizationUtils reports a location.
	 * Without the permission, it triggers the helper's toast path and returns false. With the
	 * permission but no location, it returns false and shows nothing from here.
	 */
	private boolean checkLocationAvailable() {
		boolean available = false;
		if (!locationPermissionHelper.checkPermission()) {
			LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
		} else {
			if (LocalizationUtils.hasLocation()) {
				available = true;
			}
		}
		return available;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered with the MANUAL trigger, so the use case runs only through the explicit
		// executeUseCase call below, when data is missing.
		super.onResumeUseCase(hotelSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		if (hotelSearch == null || latestSearchedCities == null) {
			this.executeUseCase(hotelSearchLoaderUseCase);
		}
		locationPermissionHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		super.onPauseUseCase(hotelSearchLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {

	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();

		// The result is applied on the UI thread because refreshView touches the views.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				latestSearchedCities = hotelSearchLoaderUseCase.getLatestSearchedCities(false);

				// A search the screen was handed (another product's cross-selling) is kept
				if (hotelSearch == null) {
					hotelSearch = hotelSearchLoaderUseCase.getHotelSearch();
				}
				// If neither the arguments nor the loader supplied a search, a default
				// NORMAL_SEARCH is created. An existing search instead has its defaults reloaded
				// against the current configuration.
				if (hotelSearch == null) {
					hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH);
				} else {
					hotelSearch.reloadDefaultValues(currentConfiguration);
				}

				refreshView();
			}
		});
	}

	/**
	 * Shows the search button and binds all three input views to the same hotelSearch object. The
	 * room view receives View.GONE as its second argument.
	 */
	private void refreshView() {
		this.searchButton.setVisibility(View.VISIBLE);

		this.autoCompleteHotelView.init(this, currentConfiguration, hotelSearch, this.latestSearchedCities);
		this.dateHotelView.init(this, hotelSearch);
		this.roomHotelView.init(hotelSearch, View.GONE);

	}

	/**
	 * Each view writes into the hotelSearch bound in refreshView. This is skipped while the model
	 * is still null, before the loader has finished.
	 */
	private void updateModelFromView() {
		if (this.hotelSearch != null) {

			this.autoCompleteHotelView.updateModelFromView();
			this.dateHotelView.updateModelFromView();
			this.roomHotelView.updateModelFromView();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the current input into the model before serialising it, so unsent edits survive
		// recreation.
		this.updateModelFromView();
		outState.putSerializable(HOTEL_SEARCH, this.hotelSearch);
		outState.putSerializable("latestSearchedCitiesExtra", this.latestSearchedCities);
	}

	private boolean validate() {
		return this.autoCompleteHotelView.validate() && this.dateHotelView.validate();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// REQUEST_DATES is the date picker result carrying check-in and check-out extras.
		if (resultCode == Activity.RESULT_OK && requestCode == CalendarPickerFragment.REQUEST_DATES) {
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			// Equal check-in and check-out dates are shown as 1 night rather than 0. Otherwise the
			// night count is the day difference between the two dates.
			if (checkinDate.equals(checkoutDate)) { // Single Day Hotel Search
				this.dateHotelView.updateView(checkinDate, 1);
			} else {
				this.dateHotelView.updateView(checkinDate, DateUtils.differenceInDays(checkinDate, checkoutDate).intValue());
			}
			// Written straight back, so the model holds the picked dates even if the user never
			// searches.
			this.dateHotelView.updateModelFromView();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to the location helper, which owns the request made through
		// checkLocationAvailable.
		locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
