/*
 * Date selector for flight price alerts with two modes, toggled by a checkbox. In exact mode it
 * behaves like the parent's check-in and check-out pickers. In flexible mode it holds a night
 * duration plus a list of month strings, which an outside selector fills through the listener and
 * updateNightsAndMonths. Flexible mode reuses the check-in widgets for duration and the check-out
 * widgets for months, so both modes share the same containers. init must run first, because it
 * assigns the checkbox and listener that every other method reads.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.SearchDatesFlightView;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.domain.pricealerts.StayType;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsFlightView extends SearchDatesFlightView {

	/**
	 * Month entries formatted with "MMMM yyyy", or the localized indistinct string as a
	 * placeholder. The getter hands out this live list.
	 */
	private ArrayList<String> datesSelected = Lists.newArrayList();
	/**
	 * Null means no duration has been chosen. updateNightsView then shows the indistinct text.
	 */
	private PriceAlertNights nightsSelected;

	private CheckBox exactDateCheckbox;
	private OnSelectDateListener onSelectDateListener;

	public SearchDatesByDaysAndMonthsFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchDatesByDaysAndMonthsFlightView(Context context) {
		this(context, null);
	}

	@Override
	protected int getResourceLayoutId() {
		return R.layout.flg_search_dates_by_days_months_flight_view;
	}

	/**
	 * Only makes containers visible or hidden. For one-way trips, exact mode hides the check-out
	 * container and flexible mode hides the duration (check-in) container.
	 */
	private void updateFieldsVisibility() {
		if (exactDateCheckbox.isChecked()) {
			getCheckinContainer().setVisibility(View.VISIBLE);
			if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
				getCheckoutContainer().setVisibility(View.GONE);
			} else {
				getCheckoutContainer().setVisibility(View.VISIBLE);
			}
		} else {
			getMonthsContainer().setVisibility(View.VISIBLE);
			if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
				getDurationContainer().setVisibility(View.GONE);
			} else {
				getDurationContainer().setVisibility(View.VISIBLE);
			}
		}
	}

	public void init(Fragment parentFragment, FlightSearch flightSearch, Stay priceAlertStay, OnSelectDateListener onSelectDateListener) {

		super.init(parentFragment, flightSearch);
		this.onSelectDateListener = onSelectDateListener;
		exactDateCheckbox = (CheckBox) findViewById(R.id.exactDate);

		// The box is checked only for a FIXED_STAY. With no stay, or any other stay type, the view
		// starts in flexible mode. This runs before the listener is set, so it does not trigger
		// the listener.
		exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
		exactDateCheckbox.setVisibility(View.VISIBLE);

		exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton searchModeSwitcher, boolean exactDateSearch) {

				updateFieldsVisibility();

				if (exactDateSearch) {

					getCheckinLabel().setText(R.string.flgCheckout);
					getCheckinLabel().setVisibility(View.VISIBLE);
					getCheckinTextView().setVisibility(View.VISIBLE);

					getCheckoutLabel().setText(R.string.flgBack);
					getCheckoutLabel().setVisibility(View.VISIBLE);
					getCheckoutTextView().setVisibility(View.VISIBLE);

					// If either working date is missing, defaults are filled in before the date
					// views are refreshed.
					if (getTempDepartureDate() == null || getTempReturningDate() == null) {
						setDefaultDepartureAndBackDates();
					}

					updateDatesView(getTempDepartureDate(), getTempReturningDate());
					
				} else if (TripType.ONE_WAY.equals(getFlightSearch().getTripType())) {
					
					getDurationContainer().setVisibility(View.GONE);
					
					getMonthsContainer().setVisibility(View.VISIBLE);
					if(getDatesSelected().isEmpty()){
						getMonthsLabel().setText(R.string.shpSelectMonth);
						getMonthsLabel().setVisibility(View.VISIBLE);
					} else {
						updateMonthsView();
					}
				} else {
					
					// Flexible round trip: shows both prompts when no duration has been chosen
					// yet, otherwise the stored selections.
					if(nightsSelected == null){
						setNightsAndMonthsDefaultLabels();
					} else {
						updateNightsView();
						updateMonthsView();
					}
				}
			}
		});

		// fill must come before updateViewFromModel, because the latter reads the nights and
		// months that fill sets. Visibility is applied last.
		fill(priceAlertStay);
		updateViewFromModel();
		updateFieldsVisibility();
	}

	/**
	 * Departure becomes tomorrow and return the day after (tomorrow the 11th gives return on the
	 * 12th). The search's minimum departure, departure and back dates are overwritten to match.
	 */
	private void setDefaultDepartureAndBackDates() {
		setTempDepartureDate(DateUtils.tomorrow());
		setTempReturningDate(DateUtils.addDays(getTempDepartureDate(), 1));
		getFlightSearch().setMinDepartureDate(getTempDepartureDate());
		getFlightSearch().setDepartureDate(getTempDepartureDate());
		getFlightSearch().setBackDate(getTempReturningDate());
	}

	private void setNightsAndMonthsDefaultLabels() {
		
		getDurationLabel().setText(R.string.shpSelectDuration);
		getMonthsLabel().setText(R.string.shpSelectMonth);

		getDurationLabel().setVisibility(View.VISIBLE);
		getMonthsLabel().setVisibility(View.VISIBLE);

		getDurationTextView().setVisibility(View.GONE);
		getMonthsTextView().setVisibility(View.GONE);
		
		// Unchecking the box fires the checked-change listener if it was checked, which switches
		// the view back to flexible mode.
		exactDateCheckbox.setChecked(false);
	}

	// Duration and months reuse the check-in and check-out fields
	private ViewGroup getDurationContainer() {
		return getCheckinContainer();
	}

	private TextView getDurationLabel() {
		return getCheckinLabel();
	}

	private TextView getDurationTextView() {
		return getCheckinTextView();
	}

	private TextView getMonthsLabel() {
		return getCheckoutLabel();
	}

	private TextView getMonthsTextView() {
		return getCheckoutTextView();
	}

	private ViewGroup getMonthsContainer() {
		return getCheckoutContainer();
	}

	private boolean nightsIsEnabled() {
		return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType());
		
	}
	/**
	 * An expired stay resets the view to defaults. A fixed stay leaves nights and months empty,
	 * because exact mode uses the parent's dates. Flexible stays fill both selections. New months
	 * are appended to the existing list, which is not cleared first.
	 */
	private void fill(Stay priceAlertStay) {
		if (priceAlertStay != null) {
			if(priceAlertStay.isExpired()){
				setNightsAndMonthsDefaultLabels();
				setDefaultDepartureAndBackDates();
			} else if (!StayType.FIXED_STAY.equals(priceAlertStay.getType())) {
				if (priceAlertStay.hasMaxAndMinStay()) {
					int[] nights;
					// intValue compares the values rather than the Integer objects. Min 7 and max
					// 7 give {7}; min 5 and max 10 give {5, 10}.
					if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) {
						nights = new int[] { priceAlertStay.getMinStay() };
					} else {
						nights = new int[] { priceAlertStay.getMinStay(), priceAlertStay.getMaxStay() };
					}
					nightsSelected = PriceAlertNights.byNights(nights);
				} else if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
					nightsSelected = PriceAlertNights.WEEKEND;
				} else {
					nightsSelected = PriceAlertNights.INDISTINCT;
				}

				for (Month month : priceAlertStay.getMonths()) {
					datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
				}
				
				// When the stay has no months, the indistinct placeholder is stored so that
				// flexible-mode validation still passes.
				if(datesSelected.isEmpty()){
					datesSelected.add(LocalizationUtils.getString(R.string.indistinct));
				}
			}
		}
	}

	@Override
	protected void departureNameOnClickAction() {
		// In flexible mode the click goes to the outside selector with the current selections, or
		// does nothing if no listener was given.
		if (exactDateCheckbox.isChecked()) {
			super.departureNameOnClickAction();
		} else if (onSelectDateListener != null) {
			onSelectDateListener.onSelectDate(nightsIsEnabled(), getNightsSelected(), getDatesSelected());
		}
	}

	@Override
	public void updateViewFromModel() {

		if (exactDateCheckbox.isChecked()) {
			super.updateViewFromModel();
		} else if ((datesSelected == null || datesSelected.isEmpty()) && (nightsSelected == null)) {
			setNightsAndMonthsDefaultLabels();
		} else {
			// Duration is shown only for round trips. A one-way trip shows months alone.
			if (nightsIsEnabled() && nightsSelected != null) {
				updateNightsView();
			}

			if (datesSelected != null && !datesSelected.isEmpty()) {
				updateMonthsView();
			}
		}
	}

	@Override
	protected boolean isValid() {
		if (exactDateCheckbox.isChecked()) {
			return super.isValid();
		} else {
			// In flexible mode at least one month entry is required, and the indistinct
			// placeholder counts. A duration is not required.
			return !(datesSelected == null || datesSelected.isEmpty());
		}
	}

	@Override
	protected int onValidationErrorResourceMessage() {
		return TripType.ROUND_TRIP.equals(getFlightSearch().getTripType()) ?  R.string.flgValidateMsgPriceAlertDates : R.string.flgValidateMsgPriceAlertDatesOneWay;
	}

	private void updateNightsView() {

		getDurationTextView().setText(nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct));

		getDurationTextView().setVisibility(View.VISIBLE);
		getDurationLabel().setVisibility(View.GONE);
	}

	private void updateMonthsView() {

		// More than one entry shows the "many" text. A single real month is parsed with the same
		// pattern and shown capitalized. An empty list or the placeholder shows indistinct.
		getMonthsTextView().setText(
				datesSelected.size() > 1 ? getContext().getString(R.string.filterMany) : 
					((!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0))) ? getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils.getString(R.string.indistinct))) ;

		getMonthsTextView().setVisibility(View.VISIBLE);
		getMonthsLabel().setVisibility(View.GONE);
	}

	private String getMonthAndYearToShow(Date date) {
		return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
	}

	/**
	 * Replaces both selections outright; a null or empty argument clears that selection. Both
	 * views are refreshed whatever the trip type.
	 */
	public void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {

		this.nightsSelected = null;
		this.datesSelected.clear();

		if (nights != null) {
			this.nightsSelected = nights;
		}

		if (dates != null && !dates.isEmpty()) {
			this.datesSelected.addAll(dates);
		}

		updateNightsView();
		updateMonthsView();
	}

	public PriceAlertNights getNightsSelected() {
		return nightsSelected;
	}

	/**
	 * Returns the live list, so a caller that changes it changes this view's state.
	 */
	public ArrayList<String> getDatesSelected() {
		return datesSelected;
	}

	public boolean isExactDateModeOn() {
		return exactDateCheckbox.isChecked();
	}
}
