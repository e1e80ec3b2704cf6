/*
 * Holds the car search form: a location view, a dates view and a search button. Once both views
 * validate, the button copies their input into the CarSearch and opens the results list. On first
 * display a CarSearchLoaderUseCase builds the CarSearch and the latest searched cities; when both
 * were saved with the instance state they are reused and the load is skipped. Calendar results
 * reach onActivityResult and are forwarded to the dates view, and the form is written back to the
 * model before the state is saved.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.usecase.CarSearchLoaderUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.ArrayList;
import java.util.Date;

public class CarSearchFragment extends AbstractFragment {

	private static final String CAR_SEARCH = "carSearch";
	
	/**
	 * Request codes for calendar results. CarRowDatesView starts RANGE_DATE_CHANGE_REQUEST and
	 * ignores the single-date updates.
	 */
	public static final int FROM_DATE_CHANGE_REQUEST = 2;
	public static final int TO_DATE_CHANGE_REQUEST = 3;
	public static final int RANGE_DATE_CHANGE_REQUEST = 4;
	
	private CurrentConfiguration currentConfiguration;

	private CarSearch carSearch;
	private Button searchButton;
	private CarLocationView carLocationView;
	private CarDatesViewInterface searchDatesCarsView;

	private ArrayList<AutocompleteItem> latestSearchedCities;

	private CarSearchLoaderUseCase carSearchLoaderUseCase;
	
	private Boolean backFromList = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");

		// Car home analytics are sent only on a fresh creation, not when restoring.
		if(savedInstanceState == null) {
			CarAppModule.get().getCarAnalyticsSender().trackCarHome(currentConfiguration);
		} else {
			carSearch = (CarSearch)savedInstanceState.getSerializable(CAR_SEARCH);
			latestSearchedCities = (ArrayList<AutocompleteItem>)savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_search_row_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.searchButton = findView(R.id.search_button);
		this.carLocationView = findView(R.id.carLocationView);
		this.searchDatesCarsView = findView(R.id.carDatesView);
		
		this.searchButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(validate()) {
					updateModelFromView();
					CarListActivity.start(getActivity(), currentConfiguration, carSearch);
				}
			}
		});
		
		// Saved state is reused only when both the search and the cities are present. Otherwise
		// carSearch is cleared so that onResume runs the loader.
		if (carSearch != null && latestSearchedCities != null) {
			refreshView();
		} else {
			carSearch = null;
			this.carSearchLoaderUseCase = new CarSearchLoaderUseCase();
			this.carSearchLoaderUseCase.setCurrentConfiguration(currentConfiguration);
		}
	}
	
	private void refreshView() {
		this.searchButton.setVisibility(View.VISIBLE);
		this.carLocationView.init(this, carSearch);
		this.carLocationView.setLatestSearchedCities(latestSearchedCities);
		this.searchDatesCarsView.init(this, carSearch);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The use case is executed explicitly, and only while no search exists, so a restored or
		// already loaded form is not reloaded on each resume.
		onResumeUseCase(carSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		if (carSearch == null) {
			executeUseCase(carSearchLoaderUseCase);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(carSearchLoaderUseCase, this);
	}
	
	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				latestSearchedCities = carSearchLoaderUseCase.getLatestSearchedCities(true);
				carSearch = carSearchLoaderUseCase.getCarSearch();
				// With no stored search, a default one is built from the configuration; a stored
				// one gets its defaults reloaded.
				if(carSearch == null ) {
					carSearch = new CarSearch(currentConfiguration);
				} else {
					carSearch.reloadDefaultValues(currentConfiguration);
				}
				refreshView();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled pickers change nothing. For the range request, pick-up comes from
		// resultFromDateExtra and drop-off from resultToDateExtra.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == FROM_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updatePickUpDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if (requestCode == TO_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updateDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if (requestCode == RANGE_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updatePickUpAndDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"),
						(Date) data.getExtras().get("resultToDateExtra"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The view's current input is written into carSearch first, so edits not yet searched
		// survive recreation.
		updateModelFromView();
		outState.putSerializable(CAR_SEARCH, carSearch);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}
	
	private void updateModelFromView() {
		// Before the loader finishes, carSearch is null and the subviews were never initialized,
		// so nothing is copied.
		if (carSearch != null) {
			carLocationView.updateModelFromView();
			searchDatesCarsView.updateModelFromView();
		}
	}

	private boolean validate() {
		// Short-circuits, so the dates are not checked when the location fails.
		return carLocationView.validate() && searchDatesCarsView.validate();
	}
}
