/*
 * Lets the user pick a date, and a schedule when the modality has any, for a destination service
 * search. It keeps the picks in working fields until updateModelFromView writes them to the
 * DestinationServiceSearch. The host must call init first: it binds the child views, fills the
 * schedule spinner and loads earlier choices from the search. Tapping the months row opens
 * CalendarPickerActivity for the parent fragment. A date that comes back from outside enters
 * through updatePickUpDateView. validate shows a message dialog and returns false while the date,
 * or a needed schedule, is missing.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.Schedule;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchDateDestinationView extends RelativeLayout implements ReSearchComponent {

	/**
	 * Days shown after tomorrow when the modality has no available dates; onSearchMonthsClick adds
	 * it to tomorrow to get the calendar's upper bound.
	 */
	private static int DEFAULT_DAYS_CALENDAR_TO_SHOW = 60;
	
	protected Fragment parentFragment;
	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;

	/**
	 * Working date, seeded from the search in updateViewFromModel and replaced by
	 * updatePickUpDateView; it reaches the search only in updateModelFromView.
	 */
	private Date tempPickUpDate;
	private Schedule selectedSchedule;
	/**
	 * Id of the schedule picked in the spinner; only the spinner listener sets it, and validate
	 * checks it whenever schedules exist.
	 */
	private String selectedTimeHourOptionChoice;

	/**
	 * Set by initScheduleView; when true, validate also requires a schedule choice.
	 */
	private boolean hasScheduleSelection;

	private LinearLayout searchRowMonths;
	private TextView selectedDate;

	private LinearLayout searchRowTime;
	private Spinner pickUpHourSpinner;

	public SearchDateDestinationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view and
		// findViewById in init can find them.
		layoutInflater.inflate(getResourceLayoutId(), this, true);
	}

	private int getResourceLayoutId() {
		return R.layout.tkt_date_search_view;
	}

	public SearchDateDestinationView(Context context) {
		this(context, null);
	}

	@Override
	public void updateModelFromView() {
		destinationServiceSearch.setSchedule(this.selectedSchedule);
		destinationServiceSearch.setSelectedDate(this.tempPickUpDate);
	}

	/**
	 * Loads the earlier date and schedule from the search so a repeated search starts from the
	 * last choices.
	 */
	private void updateViewFromModel() {
		// CHECKS PERSISTENT DATA FROM SERVICE_SEARCH
		tempPickUpDate = destinationServiceSearch.getSelectedDate();
		selectedSchedule = destinationServiceSearch.getSchedule();

		updateView();
	}

	private void updateView() {

		selectedDate.setText(CoreDateUtils.formatFormLabel(tempPickUpDate));

		// Se debe setear el valor del spinner en funcion al tiempo seleccionado anteriormente (si existe reSearch)
		if (selectedSchedule != null) {
			Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
			// indexOf relies on Schedule equality and gives -1 when the saved schedule is not in
			// the list. Only positions above zero are applied, so in every other case the spinner
			// keeps its current item.
			int position = selectedModality.getSchedules().indexOf(selectedSchedule);
			if (position > 0)
				pickUpHourSpinner.setSelection(position);
		}
	}

	/**
	 * Must run before any other method, since the views and services stay null until here.
	 */
	public void init(Fragment fragment, final DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {

		this.parentFragment = fragment;
		this.destinationServiceSearch = destinationServiceSearch;
		this.destinationService = destinationService;

		this.searchRowMonths = (LinearLayout) findViewById(R.id.searchRowMonths);
		this.searchRowMonths.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchMonthsClick();
			}
		});
		this.selectedDate = (TextView) findViewById(R.id.selectedDate);

		this.searchRowTime = (LinearLayout) findViewById(R.id.searchRowTime);
		this.pickUpHourSpinner = (Spinner) findViewById(R.id.pickUpHourSpinner);

		// initScheduleView must come first, because updateView sets the spinner selection and that
		// needs the adapter to be in place.
		initScheduleView();
		updateViewFromModel();

	}

	private void onSearchMonthsClick() {

		Date maxDateToShow;
		Date minDateToShow;
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());

		if (selectedModality.hasAvailableDates()) {
			minDateToShow = selectedModality.getMinAvailableDate();
			final Calendar cal = Calendar.getInstance();
			// The maximum date is moved one day on, so the last available day stays selectable
			// when the picker's upper bound is exclusive; a maximum of the 10th gives a bound of
			// the 11th.
			cal.setTime(selectedModality.getMaxAvailableDate());
			cal.add(Calendar.DATE, 1);
			maxDateToShow = cal.getTime();
		} else {
			minDateToShow = DateUtils.tomorrow();
			final Calendar cal = Calendar.getInstance();
			cal.setTime(DateUtils.tomorrow());
			// No listed dates: the range runs from tomorrow to tomorrow plus 60 days.
			cal.add(Calendar.DATE, DEFAULT_DAYS_CALENDAR_TO_SHOW);
			maxDateToShow = cal.getTime();
		}

		final ArrayList<Date> availableDates = (ArrayList<Date>) selectedModality.getAvailableDates();

		// Starts the calendar for single selection with the minimum date preselected, passing only
		// availableDates as choices. The result goes to parentFragment under REQUEST_DATES.
		CalendarPickerActivity.start(parentFragment, minDateToShow, null, minDateToShow, maxDateToShow,
				CalendarPickerView.SelectionMode.SINGLE, null, null, null, CalendarPickerFragment.REQUEST_DATES, Integer.valueOf(R.string.calendarHotelNoSelection),
				availableDates);
	}

	private void initScheduleView() {
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());

		// Without schedules the whole time row is hidden, and validate then needs only a date.
		if (selectedModality.hasSchedules()) {
			List<Schedule> scheduleList = selectedModality.getSchedules();

			hasScheduleSelection = true;
			searchRowTime.setVisibility(View.VISIBLE);
			pickUpHourSpinner.setVisibility(View.VISIBLE);

			ArrayAdapter<Schedule> adapter = new ArrayAdapter<Schedule>(getContext(), android.R.layout.simple_spinner_item,
					android.R.id.text1, scheduleList);

			adapter.setDropDownViewResource(R.layout.multiline_spinner_item);
			pickUpHourSpinner.setAdapter(adapter);
			pickUpHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentSpinner, View view, int position, long id) {
					// The id feeds validate and the Schedule object feeds updateModelFromView;
					// both are read from the same adapter position.
					selectedTimeHourOptionChoice = ((Schedule) parentSpinner.getItemAtPosition(position)).getId();
					selectedSchedule = (Schedule) parentSpinner.getItemAtPosition(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// Do Nothing
				}
			});

		} else {
			hasScheduleSelection = false;
			searchRowTime.setVisibility(View.GONE);
		}

	}

	/**
	 * Stores a date chosen elsewhere, such as the calendar result, and refreshes the label; the
	 * search itself is not changed until updateModelFromView.
	 */
	public void updatePickUpDateView(Date pickUpDate) {
		tempPickUpDate = pickUpDate;
		selectedDate.setText(CoreDateUtils.formatFormLabel(tempPickUpDate));
	}

	@Override
	public boolean validate() {
		String message = null;
		// && binds tighter than ||, so this fails when there is no date, or when schedules exist
		// and none has been chosen.
		if (tempPickUpDate == null || hasScheduleSelection && selectedTimeHourOptionChoice == null) {
			message = getResources().getString(R.string.tktPleaseSelectADate);
		}

		if (StringUtils.isNotBlank(message)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			// The dialog is shown with the parent fragment's activity, so the view must still be
			// attached to a fragment that has an activity.
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		} else {
			return true;
		}
	}

}
