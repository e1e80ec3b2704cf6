/*
 * Runs two use cases: AirlinesUseCase fills the airline suggestions and reports to its own
 * listener, while FlightTrackerSimpleStatusUseCase answers the search and reports to the fragment
 * itself. The airline field never filters on its own. Its text watcher starts a lookup once enough
 * letters are typed, and showAirlines swaps in a new adapter with the results and opens the list.
 * Picking an item sets selectedAirline until the text stops matching it. The search hands the
 * picked airline, the typed texts and the chosen date to the status use case, and onFinishUseCase
 * passes the result to the hosting activity.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.usecase.flighttracker.AirlinesUseCase;
import com.ixnerex.travelkit.usecase.flighttracker.FlightTrackerSimpleStatusUseCase;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flight tracker form: airline (picked from the airlines that match the typed name), flight number
 * and day (yesterday, today or tomorrow). The search asks for the flight status and hands the
 * result to the hosting activity.
 */
public class FlightTrackerSearchFragment extends AbstractFragment {

	/**
	 * Airlines are looked up once this many letters were typed.
	 */
	private static final int AUTOCOMPLETE_MIN_LENGTH = 2;

	private AirlinesUseCase airlinesUseCase;
	/**
	 * A separate listener keeps airline results away from onFinishUseCase, which would hand them
	 * to the activity as a search result.
	 */
	private AndroidUseCaseListener airlinesUseCaseListener;
	private FlightTrackerSimpleStatusUseCase flightStatusUseCase;

	/**
	 * Set only by picking a suggestion, so it stays null while the user only types.
	 */
	private Airline selectedAirline;

	private AutoCompleteTextView airlineText;
	private EditText flightNumberText;
	private RadioGroup flightDay;
	private ArrayAdapter<Airline> airlinesAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps both use cases and the picked airline across a
		// configuration change.
		setRetainInstance(true);
		airlinesUseCase = new AirlinesUseCase();
		flightStatusUseCase = new FlightTrackerSimpleStatusUseCase();
		airlinesUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
				// The list appears under the field; no loading is shown while typing.
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						showAirlines(airlinesUseCase.getAutocompleteList());
					}
				});
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return FlightTrackerSearchFragment.this;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_flight_tracker_search_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		airlineText = findView(R.id.airline);
		flightNumberText = findView(R.id.flightNumber);
		flightDay = findView(R.id.flightDay);

		airlinesAdapter = new ArrayAdapter<Airline>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<Airline>());
		airlineText.setAdapter(airlinesAdapter);
		// With a threshold of Integer.MAX_VALUE the typed text is never long enough for the field
		// to open its list by itself; only showAirlines opens it.
		airlineText.setThreshold(Integer.MAX_VALUE);
		airlineText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an item also replaces the text with the airline's name, its toString,
				// which is the text the watcher lets keep the selection.
				selectedAirline = airlinesAdapter.getItem(position);
			}
		});
		airlineText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				// Typing again drops the picked airline unless the text is still its name.
				if (selectedAirline != null && !text.equals(selectedAirline.getName())) {
					selectedAirline = null;
				}
				// One lookup runs at a time: with "AM" being looked up, typing "AME" starts
				// nothing, and showAirlines later sees that "AME" differs from "AM" and looks it
				// up.
				if (selectedAirline == null && text.length() >= AUTOCOMPLETE_MIN_LENGTH && !airlinesUseCase.isInProgress()) {
					airlinesUseCase.setName(text);
					executeUseCase(airlinesUseCase);
				}
			}
		});

		findView(R.id.searchFlight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each use case is resumed with the same listener it is paused with in onPause.
		onResumeUseCase(airlinesUseCase, airlinesUseCaseListener);
		onResumeUseCase(flightStatusUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(airlinesUseCase, airlinesUseCaseListener);
		onPauseUseCase(flightStatusUseCase, this);
	}

	private void showAirlines(List<Airline> airlines) {
		// Results can arrive before the view is created, with no field to show them in.
		if (airlineText == null) {
			return;
		}
		// A new adapter each time: the field filters its adapter on every change of its text (with the threshold never
		// reached, a filter that keeps what the adapter held then), so items added to a filtered adapter would not show
		airlinesAdapter = new ArrayAdapter<Airline>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<Airline>(airlines));
		airlineText.setAdapter(airlinesAdapter);
		// Once an airline is picked, the new results are kept but no list opens and no new lookup
		// runs.
		if (selectedAirline != null) {
			return;
		}
		// The typed text may have changed while the airlines were looked up.
		String text = airlineText.getText().toString().trim();
		if (!text.equals(airlinesUseCase.getName()) && text.length() >= AUTOCOMPLETE_MIN_LENGTH) {
			airlinesUseCase.setName(text);
			executeUseCase(airlinesUseCase);
		} else if (!airlines.isEmpty() && airlineText.hasFocus()) {
			airlineText.showDropDown();
		}
	}

	private void search() {
		// Passed as typed, apart from trimming, with no checks here; the airline is null when
		// nothing was picked, and the typed name is sent alongside it.
		flightStatusUseCase.setAirline(selectedAirline);
		flightStatusUseCase.setAirlineName(airlineText.getText().toString().trim());
		flightStatusUseCase.setFlightNumber(flightNumberText.getText().toString().trim());
		flightStatusUseCase.setFlightDate(getFlightDate());
		executeUseCase(flightStatusUseCase);
	}

	private Date getFlightDate() {
		// Any other id, including -1 when no button is checked, gives today.
		int checked = flightDay.getCheckedRadioButtonId();
		if (checked == R.id.flightDayYesterday) {
			return DateUtils.addDays(DateUtils.today(), -1);
		} else if (checked == R.id.flightDayTomorrow) {
			return DateUtils.tomorrow();
		}
		return DateUtils.today();
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				// The airline, number and date are read back from the use case, so the activity
				// gets the values that were searched.
				List<FlightStatus> flightStatus = flightStatusUseCase.getFlightStatus();
				((OnSearchFlightListener)getActivity()).onSearchFlight(flightStatusUseCase.getAirline(),
					flightStatusUseCase.getFlightNumber(), flightStatusUseCase.getFlightDate(), flightStatus);
			}
		});
	}

	/**
	 * A missing or wrong field, or a flight that is not found, keeps the user on the form to correct it.
	 */
	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}

	/**
	 * Implemented by the hosting activity, which shows the status that a search found.
	 */
	public interface OnSearchFlightListener {

		public void onSearchFlight(Airline airline, String flightNumber, Date flightDate, List<FlightStatus> flightStatus);
	}
}
