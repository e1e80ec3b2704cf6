/*
 * Extends the shared passenger counter with destination-service rules: capacity limits from the
 * chosen modality, captions for age ranges, and per-minor age spinners for tours. Working values
 * are tempAdultCount and tempMinorsAge, a list that holds one age per minor. The minors counter
 * grows or shrinks this list, and each age spinner writes into the list by its index. updateView
 * rebuilds the counters and spinners from the list. updateModelFromView copies both values into
 * the DestinationServiceSearch, and validate checks the total against the modality's allowed
 * sizes.
 */
package com.ixnerex.ticketstours.ui;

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
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.search.SearchPassengersView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.ArrayList;
import java.util.List;

public class SearchPassengersDestinationView extends SearchPassengersView implements ReSearchComponent {

	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;
	private List<Integer> tempMinorsAge;
	/**
	 * Age views currently on screen, cleared and rebuilt on every updateView; its size gives each
	 * new view its 1-based number.
	 */
	private List<DestinationServiceMinorAgeView> minorsAge = new ArrayList<DestinationServiceMinorAgeView>();
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public SearchPassengersDestinationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchPassengersDestinationView(Context context) {
		this(context, null);
	}

	public void init(final Fragment fragment, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {

		// The parent init must run first, because the counters, captions and placeholders used
		// below are inherited fields.
		super.init(fragment);

		this.destinationServiceSearch = destinationServiceSearch;
		this.destinationService = destinationService;

		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());

		// Tours tie the adult and minor counters to one total limit from the modality's capacity.
		// Other services that have an infant range show the free-minors caption and hide the age
		// spinners' area instead.
		if (destinationService.isTour()) {
			this.numberSpinnerValidator = new DualNumberSpinnerValidator(this.adultsView, this.minorsView, selectedModality
					.getCapacity().getMaxTotalCapacity());
			this.freeMinorsCaption.setVisibility(View.GONE);
		}
		else if (destinationService.getInfantAgeRange() != null) {
			this.freeMinorsCaption.setText(String.format(getResources().getString(R.string.tktInfantsLabel), destinationService
					.getChildAgeRange().getMinAge()));
			this.freeMinorsCaption.setVisibility(View.VISIBLE);
			minorsAgesPlaceholder.setVisibility(View.GONE);
		}

		if (destinationService.allowsChilds()) {
			initMinorsView(destinationService, selectedModality);
		} else {
			this.childView.setVisibility(View.GONE);
		}

		// Built before updateViewFromModel, because addChildView hands this listener to every age
		// spinner it creates.
		itemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentSpinner, View view, int position, long id) {
				int age = Integer.parseInt((String) parentSpinner.getItemAtPosition(position));
				// The spinner's tag is its zero-based index in tempMinorsAge, set in addChildView.
				// For example, picking "7" on the second spinner turns [3, 3] into [3, 7].
				int positionInMinorList = (int) (Integer) parentSpinner.getTag();
				tempMinorsAge.set(positionInMinorList, age);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// No hacer nada
			}
		};
		this.adultCaption.setVisibility(View.VISIBLE);
		// The adults counter is capped by the modality's adult capacity, and the minors counter in
		// initMinorsView by its child-and-infant capacity.
		adultsView.setMaxValue(selectedModality.getCapacity().getAdult().getMaxCapacity());
		this.adultCaption.setText(getResources().getQuantityString(R.plurals.tktDestinationAdultsLabel,
				destinationService.getAdultAgeRange().getMinAge()));

		this.adultCaption.setText(getResources().getQuantityString(R.plurals.tktDestinationAdultsLabel,
				destinationService.getAdultAgeRange().getMinAge(), destinationService.getAdultAgeRange().getMinAge()));
		updateViewFromModel();
	}

	private void initMinorsView(DestinationService destinationService, Modality selectedModality) {
		this.minorsCaption.setVisibility(View.VISIBLE);
		// New minors start at this age, and the caption shows it as the lower bound with the child
		// range's maximum.
		final int minAgeAllowed = destinationService.getMinAgeAllowed();

		this.minorsCaption.setText(String.format(getResources().getString(R.string.tktChildsLabel), minAgeAllowed,
				destinationService.getChildAgeRange().getMaxAge()));
		this.minorsView.setMaxValue(selectedModality.getCapacity().getChildInfant().getMaxCapacity());

		minorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int value, int oldValue) {
				// Each callback adds or removes exactly one entry, and removal always drops the
				// last one. With a minimum age of 3, going from 2 to 3 turns [5, 7] into [5, 7,
				// 3], and going back to 2 gives [5, 7] again.
				if (value > oldValue) {
					tempMinorsAge.add(minAgeAllowed);
				} else if (value < oldValue) {
					if (!tempMinorsAge.isEmpty()) {
						tempMinorsAge.remove(tempMinorsAge.size() - 1);
					}
				}
				// Redraws from the list, so the minors counter and the age spinners follow its
				// size.
				updateView();
			}
		});
	}

	@Override
	protected void updateView() {
		adultsView.setValue(tempAdultCount);

		if (destinationService.allowsChilds()) {
			// The minors counter shows the length of the age list and holds no count of its own.
			minorsView.setValue(tempMinorsAge.size());

			// If is tour add the ages spinners
			if (destinationService.isTour()) {

				this.minorsAgesPlaceholder.setVisibility(tempMinorsAge.isEmpty() ? View.GONE : View.VISIBLE);
				this.minorsAgesPlaceholder.removeAllViews();

				// Spinners are rebuilt from scratch, so tags and numbers always match the current
				// list indexes.
				minorsAge.clear();

				for (int i = 0; i < tempMinorsAge.size(); i++) {
					addChildView(tempMinorsAge.get(i), i);
					if (numberSpinnerValidator != null) {
						numberSpinnerValidator.updateView();
					}
				}
			}
		}
	}

	private void addChildView(int age, int position) {
		// minorsAge was cleared before the loop, so its size plus one equals position plus one,
		// giving 1-based numbers shown next to 0-based tags.
		DestinationServiceMinorAgeView minorAgeView = new DestinationServiceMinorAgeView(context, age, minorsAge.size() + 1);
		AgeRange minorAgeRange = destinationService.getMinAgeRangeAllowed();
		minorAgeView.setMinorAgeRange(minorAgeRange);
		minorAgeView.getSpinner().setOnItemSelectedListener(itemSelectedListener);
		minorAgeView.getSpinner().setTag(position);
		minorsAge.add(minorAgeView);
		this.minorsAgesPlaceholder.addView(minorAgeView);
	}

	@Override
	public void updateModelFromView() {
		this.destinationServiceSearch.setAdultCount(tempAdultCount);
		this.destinationServiceSearch.setMinorsAges(tempMinorsAge);
	}

	@Override
	public boolean validate() {
		boolean isPassengerCountValid = false;
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
		String message = null;

		// The total party counts adults plus every listed minor; for example, 1 adult and 2 minors
		// are checked as a size of 3.
		if (!selectedModality.isValidDistributionSize(this.tempAdultCount + this.tempMinorsAge.size())) {
			message = getResources().getString(R.string.tktMinimunNumberOfAdults, selectedModality.getCapacity().getMinTotalCapacity());
		}

		if (StringUtils.isNotBlank(message)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(this.parentFragment.getActivity().getSupportFragmentManager(), "message");
			isPassengerCountValid = false;
		} else {
			isPassengerCountValid = true;
		}

		return isPassengerCountValid;
	}

	public void updateViewFromModel() {
		int tempAdultPreviousSelection = this.destinationServiceSearch.getAdultCount();
		// An empty or new search stores 0 adults, so the counter opens at 1 instead.
		if (tempAdultPreviousSelection == 0) {
			this.tempAdultCount = 1;
		} else {
			this.tempAdultCount = tempAdultPreviousSelection;
		}
		// The age list comes from the search, so the counter and spinners show what was chosen
		// last time.
		this.tempMinorsAge = this.destinationServiceSearch.getMinorsAges();
		updateView();
	}

}
