/*
 * Passenger editor for a flight search, with adult and minor spinners plus one age row per minor.
 * Edits go to tempAdultCount and tempMinors, a deep copy of the model's minors, and updateView
 * rebuilds the age rows from that list on every change. validate checks infants against adults,
 * and updateModelFromView writes a fresh copy back. init must run first, because it sets the
 * search, the validator and the listeners.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.search.SearchPassengersView;

import java.util.ArrayList;
import java.util.List;

public class SearchPassengersFlightView extends SearchPassengersView implements ReSearchComponent {

	private FlightSearch flightSearch;
	private List<Minor> tempMinors;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private List<FlightMinorAgeView> minorsAge = new ArrayList<FlightMinorAgeView>();


	public SearchPassengersFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchPassengersFlightView(Context context) {
		this(context, null);
	}

	public void init(Fragment parentFragment, FlightSearch flightSearch) {
		super.init(parentFragment);
		this.flightSearch = flightSearch;
		// One validator covers both spinners, and updateView refreshes it after each rebuild.
		this.numberSpinnerValidator = new DualNumberSpinnerValidator(this.adultsView, this.minorsView, 8);
        this.itemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the Minor that this row edits (set in addMinorAgeView), so the
				// selected position is written directly into that Minor's age range.
				if (parent.getTag() != null) {
					((Minor)parent.getTag()).setAgeRange(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        };
        this.minorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Raising the count appends a blank Minor and lowering it drops the last one, so
				// earlier minors keep their ages. updateView then sets the spinner to the list
				// size.
				if (newValue > oldValue) {
					tempMinors.add(new Minor());
				} else if (newValue < oldValue) {
					if (!tempMinors.isEmpty()) {
						tempMinors.remove(tempMinors.size() - 1);
					}
				}
				updateView();
			}
        });
        // Loads the model only after the listeners exist, so the rebuilt rows get the age
        // listener.
        updateViewFromModel();
	}

	public void updateViewFromModel() {
		tempAdultCount = flightSearch.getAdultCount();
		// A copy, so edits made here do not reach the model until updateModelFromView runs.
		tempMinors = Minor.deepCopyList(flightSearch.getMinors());
		updateView();
	}

	@Override
	protected void updateView() {
		adultsView.setValue(tempAdultCount);
		minorsView.setValue(tempMinors.size());
		minorsAgesPlaceholder.setVisibility(tempMinors.isEmpty() ? View.GONE : View.VISIBLE);
		// Rows are rebuilt from scratch, and minorsAge is cleared as well, so the numbering
		// restarts at 1.
		minorsAgesPlaceholder.removeAllViews();
		minorsAge.clear();
		for (int i = 0; i < tempMinors.size(); i++) {
			Minor minor = tempMinors.get(i);
			addMinorAgeView(minor);
        }
		numberSpinnerValidator.updateView();
	}
	
	private void addMinorAgeView(Minor minor) {
		// The 1-based row number comes from the rows already added: the third minor gets 3.
		FlightMinorAgeView flightMinorAgeView = new FlightMinorAgeView(context, minor.getAgeRange(), minorsAge.size() + 1);
        flightMinorAgeView.getSpinner().setOnItemSelectedListener(itemSelectedListener);
        flightMinorAgeView.getSpinner().setTag(minor);
		minorsAge.add(flightMinorAgeView);
		minorsAgesPlaceholder.addView(flightMinorAgeView);
	}

	@Override
	public boolean validate() {
		String message = null;
		// For example, 1 adult with 2 infants gives 1 < 2, which raises the error; if the check
		// passes, the message stays null and validate returns true.
		if (tempAdultCount < Minor.getInfantCount(tempMinors)) {
			message = getResources().getString(R.string.flgValidateMsgInfantsCount);
		}
		if (StringUtils.isNotBlank(message)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		}
		return true;
	}

	@Override
	public void updateModelFromView() {
		flightSearch.setAdultCount(tempAdultCount);
		// Hands over a deep copy, so later edits in this view do not change the model's list.
		flightSearch.setMinors(Minor.deepCopyList(tempMinors));
	}
}
