/*
 * Lets the user build a package search (origin and destination, dates, rooms) and opens the
 * matching results screen. On first creation the search comes from the fragment arguments; on
 * recreation it comes from the saved bundle. When the search or the recent-cities list is still
 * missing, onResume runs a loader use case, and its completion fills both in and calls
 * refreshView, which binds the three input views and the search button. Dates picked in the
 * calendar are held in two temporary fields so that refreshView can apply them to the model, and
 * each view writes its input back into the shared PackageSearch2 before saving or searching.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.hotels.PackagesSearchRoomView;
import com.ixnerex.packages.usecase.PackageSearchLoaderUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

import java.util.ArrayList;
import java.util.Date;

public class PackagesSearchFragment extends AbstractFragment {

	public static final String PACKAGE_SEARCH_EXTRA = "packageSearchExtra";
	public static final String PACKAGE_SEARCH_EXTRA_CHECKIN_DATE_CALENDAR = "checkinDateCalendar";
	public static final String PACKAGE_SEARCH_EXTRA_CHECKOUT_DATE_CALENDAR = "checkoutDateCalendar";
	
	private PackageSearch2 packageSearch;
	private ArrayList<AutocompleteItem> latestSearchedCities;
	private CurrentConfiguration currentConfiguration;
	private FromAndDestinationSearchView fromAndDestinationSearchView;
	/**
	 * Check-in and check-out from the last calendar-picker result. They stay null until a result
	 * arrives, and refreshView applies them only when both are set.
	 */
	private Date tempCheckinDateCalendar;
	private Date tempCheckoutDateCalendar;
	
	private PackagesDateView dateView;
	private PackagesSearchRoomView roomsView;
	private Button searchButton;
	
	private PackageSearchLoaderUseCase packageSearchLoaderUseCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Keeps this fragment instance across activity recreation, so these fields, including the
	    // loader use case, survive a configuration change.
	    setRetainInstance(true);
	    currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	    
	    if(savedInstanceState==null) { // First time this view is created
	    	packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
	    	// Analytics for the package home screen are sent only on first creation, not when the
	    	// fragment is restored.
	    	PackagesAppModule.get().getAnalyticsSender().trackPackageHome(currentConfiguration);
	    	
	    } else { // View is being recovered
	    	tempCheckinDateCalendar = (Date) savedInstanceState.getSerializable("checkinDateCalendar");
			tempCheckoutDateCalendar = (Date) savedInstanceState.getSerializable("checkoutDateCalendar");
			packageSearch =  (PackageSearch2)savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
			// The restored list may be absent; it then stays null, and onResume reloads it through
			// the use case.
			latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
	    }
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_search_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.fromAndDestinationSearchView = findView(R.id.fromAndDestinationSearchView);
		this.dateView = findView(R.id.searchDateView);
		this.roomsView = findView(R.id.searchRoomView);
		this.searchButton = findView(R.id.searchButton);
		
		// With both pieces of state present, the views are bound at once. Otherwise the loader is
		// created, and its result arrives later in onFinishUseCase, which calls refreshView.
		if (packageSearch != null && latestSearchedCities != null) {
			refreshView();
		} else {
			this.packageSearchLoaderUseCase = new PackageSearchLoaderUseCase();
			packageSearchLoaderUseCase.setCurrentConfiguration(currentConfiguration);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Attaches this fragment to the use case while it is resumed. The loader itself is
		// executed below only when state is still missing.
		onResumeUseCase(this.packageSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		if (packageSearch == null || latestSearchedCities == null) {
			executeUseCase(packageSearchLoaderUseCase);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResumeUseCase, detaching the fragment from the use case while it is paused.
		onPauseUseCase(this.packageSearchLoaderUseCase, this);
	}
	
	@Override
	public void onStartUseCase() {
	}
	

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		// Runs on the UI thread because refreshView touches views.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// A search passed in arguments or restored from saved state is kept; the loaded
				// one is used only when none exists yet.
				if (packageSearch == null) {
					packageSearch = packageSearchLoaderUseCase.getPackageSearch();
				}
				latestSearchedCities = packageSearchLoaderUseCase.getLatestSearchedCities(true);
				
				// With nothing loaded, a new search is built from the configuration; an existing
				// one has its defaults reloaded for it. Either way the search is then switched to
				// exact-date mode.
				if (packageSearch == null){
					packageSearch = new PackageSearch2(currentConfiguration);
				} else {
					packageSearch.reloadDefaultValues(currentConfiguration);
				}
				packageSearch.setExactDateSearch(true);
				
				refreshView();
			}
		});
	}
	
	private void refreshView(){
		fromAndDestinationSearchView.init(this, currentConfiguration, packageSearch, packageSearch, ProductType.PACKAGE);
		fromAndDestinationSearchView.setLatestSearchedCities(latestSearchedCities);
		// Calendar dates override the model's dates only when both were picked, so a half-filled
		// pair never reaches the model.
		if (tempCheckinDateCalendar != null && tempCheckoutDateCalendar != null) {
			packageSearch.setExactCheckin(tempCheckinDateCalendar);
			packageSearch.setExactCheckout(tempCheckoutDateCalendar);
		}
		dateView.setData(this, packageSearch);
		roomsView.init(packageSearch, PackageSearch2.MAX_GUEST_FOR_ROOM, PackageSearch2.MAX_GUEST_FOR_PACKAGE,
				false, this);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validate()) {
					updateModelFromView();
					// Exact-date searches open the cart list, except on 10-inch landscape screens.
					// There, as with flexible-date searches, the package list opens instead.
					if (packageSearch.isExactDateSearch() && !ScreenUtils.is10InchesLand()) {
						CartListActivity.startForResult(PackagesSearchFragment.this, currentConfiguration, packageSearch, CartListActivity.PACKAGE_CART_LIST_ACTIVITY_REQUEST_CODE);
					} else {
						PackagesListActivity.startForResult(PackagesSearchFragment.this, currentConfiguration, packageSearch, PackagesListActivity.PACKAGE_LIST_ACTIVITY_REQUEST_CODE);
					}
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the current input into the model before serializing it, so the recreated fragment
		// shows what the user had entered.
		updateModelFromView();
		outState.putSerializable(PACKAGE_SEARCH_EXTRA, this.packageSearch);
		outState.putSerializable("checkinDateCalendar", tempCheckinDateCalendar);
		outState.putSerializable("checkoutDateCalendar", tempCheckoutDateCalendar);
	}
	
	private boolean validate() {
		// Short-circuits: if origin and destination fail, the dates and rooms are not validated at
		// all.
		return fromAndDestinationSearchView.validate() && dateView.validate() && roomsView.validate();
	}
	
	private void updateModelFromView() {
		// The search is null on a first run until the loader finishes, and the views are unbound
		// then, so nothing is copied.
		if(packageSearch!=null) {
			fromAndDestinationSearchView.updateModelFromView();
			dateView.updateModelFromView();
			roomsView.updateModelFromView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful calendar-picker result is handled here; every other result goes
		// straight to super.
		if (resultCode == Activity.RESULT_OK && requestCode == CalendarPickerFragment.REQUEST_DATES) {
			tempCheckinDateCalendar = (Date) data.getExtras().get("resultFromDateExtra");
			tempCheckoutDateCalendar = (Date) data.getExtras().get("resultToDateExtra");
			// The picked dates are also kept in the temporary fields, so a later refreshView or
			// saved state can apply them to the model.
			dateView.updateExactDates(tempCheckinDateCalendar, tempCheckoutDateCalendar);
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
