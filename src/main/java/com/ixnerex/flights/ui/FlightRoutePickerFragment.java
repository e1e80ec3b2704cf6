/*
 * Lets the user edit one leg of a multi-city flight search: origin and destination through
 * autocomplete fields, and the departure date through a calendar activity. Selections and the date
 * go straight into mRoute, and fillRouteFromView copies the field texts and tags into it before
 * saving state or returning. Apply validates the leg and then finishes with RESULT_OK, the route
 * and removed=false. Remove, shown only for a populated route, finishes with removed=true. A
 * shopping search use case runs between onResume and onPause, and its recent cities become the
 * destination field's default suggestions.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Date;

public class FlightRoutePickerFragment extends AbstractFragment {
	
	private CurrentConfiguration currentConfiguration;

	public static final String ROUTE_EXTRA = "routeExtra";
	
	public static final String ROUTE_REMOVED_EXTRA = "routeRemovedExtra";
	
	/**
	 * The leg being edited, changed in place and sent back in the result intent.
	 */
	private FlightSearchMulti.MultiRoute mRoute;
	
	/**
	 * The configuration's default flight city, used when filling the origin field and the route's
	 * origin country.
	 */
	private ICity mCountryCity;
	
	private TextView mDepartureView;

	private SearchAutoCompleteView mDestinationView;

	private SearchAutoCompleteView mFromView;
	
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance is retained across configuration changes, so mRoute and the view references
		// outlive the activity being recreated.
		this.setRetainInstance(true);
		
		this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
		
		// Saved state wins over the launch arguments, so edits written in onSaveInstanceState
		// survive recreation.
		if (savedInstanceState != null) {
			mRoute = (FlightSearchMulti.MultiRoute) savedInstanceState.get(ROUTE_EXTRA);
		} else {
			mRoute = (FlightSearchMulti.MultiRoute) this.getArgument(ROUTE_EXTRA);
		}
		
		mCountryCity = this.currentConfiguration.getDefaultCity(ProductType.FLIGHT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current field contents go into mRoute first, so the saved route matches what is on
		// screen.
		this.fillRouteFromView();
		outState.putSerializable(ROUTE_EXTRA, mRoute);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_flight_route_picker_fragment, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.findView(R.id.departureDateRow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FlightSearchMulti is built here only to get the allowed date range; the picked
				// date comes back in onActivityResult with REQUEST_DATES.
				FlightSearchMulti flightSearchMulti = new FlightSearchMulti(currentConfiguration);
				CalendarPickerActivity.start(FlightRoutePickerFragment.this, mRoute.getDepartureDate(), flightSearchMulti.getMinDepartureDate(),
						flightSearchMulti.getMaxDepartureDate(), CalendarPickerFragment.REQUEST_DATES, R.string.flgCalendarFlightNoSelection);

			}
		});

		this.findView(R.id.button_apply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If validation fails, a message dialog is shown and the screen stays open.
				if (validate()) {
					fillRouteFromView();
					Intent intent = new Intent();
					intent.putExtra(ROUTE_EXTRA, mRoute);
					intent.putExtra(ROUTE_REMOVED_EXTRA, false);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});

		Button mRemoveButton = (Button) this.findView(R.id.button_remove);

		// Only a route that is already populated can be removed; for a new leg the button is
		// hidden.
		if (mRoute.isPopulated()) {
			mRemoveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra(ROUTE_EXTRA, mRoute);
					intent.putExtra(ROUTE_REMOVED_EXTRA, true);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			});
		} else {
			mRemoveButton.setVisibility(View.GONE);
		}

		// Prevenimos que se clickee
		this.findView(R.id.layout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mFromView = (SearchAutoCompleteView) this.findView(R.id.flight_from);
		// The tag holds the origin id and the text holds its display name; fillRouteFromView and
		// validate read the id from the tag.
		mFromView.setText(Utils.getText(mRoute.getFromName(), mCountryCity.getName()));
		mFromView.setTag(Utils.getText(mRoute.getFromId(), mCountryCity.getCode()));

		mDestinationView = (SearchAutoCompleteView) this.findView(R.id.flight_destination);
		mDestinationView.setText(Utils.getText(getActivity(), mRoute.getDestinationName(), R.string.destination_default));
		// The tag stays null while the route has no destination id, and validate rejects that.
		mDestinationView.setTag(mRoute.getDestinationId());

		mDepartureView = (TextView) this.findView(R.id.departure);
		// With no date on the route, the label keeps whatever the layout shows.
		if (mRoute.getDepartureDate() != null) {
			mDepartureView.setText(CoreDateUtils.formatFormLabel(mRoute.getDepartureDate()));
		}

		mFromView.setProductType(ProductType.FLIGHT);
		mFromView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				onFromChange(autocomplete);
			}
		});

		mDestinationView.setProductType(ProductType.FLIGHT);
		mDestinationView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				onDestinationChange(autocomplete);
			}
		});
		
		// Created here and started or paused by onResume and onPause.
		this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
	}
	
	/**
	 * Copies each field's tag into the route as its id and the field's text as its name. The
	 * departure date is already on mRoute, set in onActivityResult.
	 */
	private void fillRouteFromView() {
		mRoute.setDepartureDate(mRoute.getDepartureDate());
		mRoute.setFromId((String) mFromView.getTag());
		mRoute.setFromName(mFromView.getText().toString());
		mRoute.setDestinationId((String) mDestinationView.getTag());
		mRoute.setDestinationName(mDestinationView.getText().toString());
		mRoute.setFromCountry(Utils.getText(mRoute.getFromCountry(),mCountryCity.getCountryId()));
	}

	/**
	 * The checks run in order, and the same-place check overwrites any earlier message. For
	 * example, with no date and both tags equal to "X", the dialog shows only the same-place
	 * message.
	 */
	private boolean validate() {
		String message = null;

		if (mRoute.getDepartureDate() == null) {
			message = getString(R.string.validate_msg_departure_date);
		} else if (mDestinationView.getTag() == null) {
			message = getString(R.string.validate_msg_destination);
		}

		if (mFromView.getTag().equals(mDestinationView.getTag())) {
			message = getString(R.string.validate_msg_from_equal_back);
		}

		if (message != null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(getFragmentManager(), "message");
		}

		return message == null;
	}

	/**
	 * For an airport the city code is stored as the id, otherwise the item's own code. The origin
	 * country goes into the route right away, but the id and name reach it only through
	 * fillRouteFromView.
	 */
	protected void onFromChange(AutocompleteItem autocomplete) {
		mFromView.setText(autocomplete.getName());
		mRoute.setFromCountry(autocomplete.getCountryCode());

		if (autocomplete.isAirport()) {
			mFromView.setTag(autocomplete.getCityCode());
		} else {
			mFromView.setTag(autocomplete.getCode());
		}

	}

	/**
	 * Unlike the origin, the destination also writes its first destination city id into the route
	 * immediately, using the same airport-to-city rule.
	 */
	protected void onDestinationChange(AutocompleteItem autocomplete) {
		mDestinationView.setText(autocomplete.getName());
		mRoute.setDestinationCountry(autocomplete.getCountryCode());

		if (autocomplete.isAirport()) {
			mRoute.setFirstDestinationCityId(autocomplete.getCityCode());
			mDestinationView.setTag(autocomplete.getCityCode());
		} else {
			mRoute.setFirstDestinationCityId(autocomplete.getCode());
			mDestinationView.setTag(autocomplete.getCode());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calendar results are handled, and the picked date is read from the
		// "resultFromDateExtra" extra.
		if (requestCode == CalendarPickerFragment.REQUEST_DATES) {
			if (resultCode == Activity.RESULT_OK) {
				Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
				mDepartureView.setText(CoreDateUtils.formatFormLabel(checkinDate));
				mRoute.setDepartureDate(checkinDate);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with onPauseUseCase in onPause.
		this.onResumeUseCase(shoppingSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.onPauseUseCase(shoppingSearchLoaderUseCase, this);
	}
	
	/**
	 * Nothing on screen changes when the loader starts.
	 */
	@Override
	public void onStartUseCase() {
		
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		
		// Runs through executeOnUIThread because it updates a view. The null check covers the case
		// where the view has not been bound yet.
		this.executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				if (mDestinationView != null) {
					mDestinationView.setDefaultAutocompleteItems(shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
				}
			}
		});
	}
}
