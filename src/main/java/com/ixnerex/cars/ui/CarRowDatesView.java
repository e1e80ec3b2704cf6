/*
 * Lets the user pick a pick-up and drop-off date range and separate hours for a car search,
 * keeping the choices in two working dates until they are copied into the CarSearch.
 * init(fragment, carSearch) must run before the other methods. It wires the date row to a range
 * calendar whose result reaches the parent fragment and comes back through
 * updatePickUpAndDropOffDateView, and it wires each hour row to a time dialog. The hour labels
 * double as state: each date update takes its day from the new date and its time from the label
 * text. validate checks the working dates and reports the first problem in a dialog, and
 * updateModelFromView writes them back.
 */
package com.ixnerex.cars.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class CarRowDatesView extends LinearLayout implements ReSearchComponent, CarDatesViewInterface {

	/**
	 * Upper bound on the day difference between pick-up and drop-off. MIN_HOURS_BETWEEN_PICK_DROP
	 * serves both as the least lead time from now to pick-up and as the least rental length.
	 */
	private static final int MAX_DAYS_BETWEEN_PICK_DROP = 30;
	private static final long MIN_HOURS_BETWEEN_PICK_DROP = 4;
	
	private Fragment parentFragment;
	private CarSearch carSearch;
	private TextView pickUpDateTextView;
	private TextView dropOffDateTextView;
	private View searchRowBeginHour;
	private View searchRowEndHour;
	private View searchRowView;
	private TextView pickUpHourPicker;
	private TextView dropOffHourPicker;
	/**
	 * Working copies edited by the pickers; the CarSearch sees them only through
	 * updateModelFromView.
	 */
	private Date tempPickUpDate;
	private Date tempDropOffDate;

	public CarRowDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarRowDatesView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the row layout into this view itself; the child views are looked up later in
	 * init(fragment, carSearch).
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.car_row_date_view, this, true);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.white);
	}
	
	public void init(final Fragment fragment, final CarSearch carSearch) {
		
		this.carSearch = carSearch;
		this.parentFragment = fragment;

		// Dates Picker
		this.pickUpDateTextView = (TextView)findViewById(R.id.pickUpDateRow);
		this.dropOffDateTextView = (TextView)findViewById(R.id.dropOffDateRow);
		this.searchRowView = findViewById(R.id.searchRowDate);
		this.searchRowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the calendar in range mode, bounded by the search's min and max pick-up
				// dates; the parent fragment receives the result under RANGE_DATE_CHANGE_REQUEST.
				CalendarPickerActivity.start(parentFragment, tempPickUpDate, tempDropOffDate, carSearch.getMinPickUpDate(), carSearch.getMaxPickUpDate(), CalendarPickerView.SelectionMode.RANGE, CarSearchFragment.RANGE_DATE_CHANGE_REQUEST, R.string.carCalendarRountTripNoSelection);
			}
		});
		
		// Hours Picker
		this.pickUpHourPicker = (TextView)findViewById(R.id.pickUpHourPicker);
		this.dropOffHourPicker = (TextView)findViewById(R.id.dropOffHourPicker);
		this.searchRowBeginHour = findViewById(R.id.searchRowBeginHour);
		this.searchRowEndHour = findViewById(R.id.searchRowEndHour);
		this.searchRowBeginHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CarPickerDialogFragment.show(fragment, tempPickUpDate, R.string.carPickUpHourLowerCase, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Only the time of the working date changes, with seconds zeroed. The
						// label is rewritten as well, since later date updates read the time back
						// from it.
						tempPickUpDate = CoreDateUtils.changeHourMinutesAndSeconds(tempPickUpDate, hourOfDay, minute, 0, true);
						pickUpHourPicker.setText(CoreDateUtils.formatTime(hourOfDay, minute));
					}
				});
			}
		});
		this.searchRowEndHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CarPickerDialogFragment.show(fragment, tempDropOffDate, R.string.carDropOffHourLowerCase, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						tempDropOffDate = CoreDateUtils.changeHourMinutesAndSeconds(tempDropOffDate, hourOfDay, minute, 0, true);
						dropOffHourPicker.setText(CoreDateUtils.formatTime(hourOfDay, minute));
					}
				});
			}
		});
		
		// Initial values
		setPickerText(pickUpHourPicker, carSearch.getPickUpDate());
		setPickerText(dropOffHourPicker, carSearch.getDropOffDate());
		
		updateViewFromModel();
	}

	private void setPickerText(TextView pickerText, Date date) {
		pickerText.setText(CoreDateUtils.formatTime(CoreDateUtils.getHour(date, true), CoreDateUtils.getMinute(date)));
	}

	public void updateViewFromModel() {
		updatePickUpAndDropOffDateView(carSearch.getPickUpDate(), carSearch.getDropOffDate());
	}
	
	/**
	 * Single-date results are ignored here; only the range request updates this view.
	 */
	public void updatePickUpDateView(Date pickUpDate) {
		// NOP
	}
	
	public void updateDropOffDateView(Date dropOffDate) {
		// NOP
	}

	public void updatePickUpAndDropOffDateView(Date pickUpDate, Date dropOffDate) {
		
		// Keeps the day of the given date and applies the hour parts read from the label.
		tempPickUpDate = CarDateUtils.changeHourAndResetMinutesAndSeconds(pickUpDate, getHourAndMinutes(pickUpHourPicker.getText()));
		tempDropOffDate = CarDateUtils.changeHourAndResetMinutesAndSeconds(dropOffDate, getHourAndMinutes(dropOffHourPicker.getText()));
		
		pickUpDateTextView.setText(CoreDateUtils.format(tempPickUpDate, "dd MMM yyyy"));
		dropOffDateTextView.setText(CoreDateUtils.format(tempDropOffDate, "dd MMM yyyy"));
	}

	@Override
	public boolean validate() {
		// Checks run in order, and only the first failing one is reported. Both lead-time checks
		// use the hour difference from now to pick-up: a negative value gives the invalid-time
		// message, and a value of 2 gives the minimum-lead message because 0 ≤ 2 < 4.
		boolean valid = false;
		String message = null;
		if (tempPickUpDate == null) {
			message = getResources().getString(R.string.carValidateMsgPickDate);
		} else if (tempDropOffDate == null) {
			message = getResources().getString(R.string.carValidateMsgBackDateReturn);
		} else if (DateUtils.isBefore(tempDropOffDate, tempPickUpDate)) {
			message = getResources().getString(R.string.carValidateMsgPickDatePast);
		} else if (tempPickUpDate.before(carSearch.getMinPickUpDate())) {
			message = getResources().getString(R.string.carValidateMsgBackDatePast);
		} else if (tempPickUpDate.after(carSearch.getMaxPickUpDate())) {
			message = getResources().getString(R.string.carValidateMsgDepartureDateTooFar, CoreDateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
		} else if (DateUtils.differenceInHours(DateUtils.now(), tempPickUpDate) < 0) {
			message = getResources().getString(R.string.carValidateMsgInvalidPickTime);
		} else if (DateUtils.differenceInHours(DateUtils.now(), tempPickUpDate) < MIN_HOURS_BETWEEN_PICK_DROP) {
			message = getResources().getString(R.string.carValidateMsgMinHourstoPick);
		} else if (DateUtils.differenceInDays(tempPickUpDate, tempDropOffDate) > MAX_DAYS_BETWEEN_PICK_DROP) {
			message = getResources().getString(R.string.carValidateMsgMaxDays);
		} else if (DateUtils.differenceInHours(tempPickUpDate, tempDropOffDate) < MIN_HOURS_BETWEEN_PICK_DROP) {
			message = getResources().getString(R.string.carValidateMsgMinHours);
		} else if (tempDropOffDate.after(carSearch.getMaxPickUpDate())) {
			message = getResources().getString(R.string.carValidateMsgBackDateTooFar, CoreDateUtils.formatFormLabel(carSearch.getMaxPickUpDate()));
		}

		// Any message means failure: it is shown as a dialog through the parent fragment's
		// activity, and false is returned.
		if (StringUtils.isNotBlank(message)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
		} else {
			valid = true;
		}

		return valid;
	}

	public void updateModelFromView() {
		carSearch.setPickUpDate(tempPickUpDate);
		carSearch.setDropOffDate(tempDropOffDate);
	}
	
	/**
	 * Splits the label text on colons, so "10:30" yields {"10", "30"}.
	 */
	private String[] getHourAndMinutes(CharSequence hour) {
		return hour.toString().split(":");
	}
}
