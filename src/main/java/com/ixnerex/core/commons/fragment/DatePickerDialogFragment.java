/*
 * Opens a date picker dialog whose settings all travel in the fragment arguments: the listener,
 * the starting date, the request code and the optional min and max dates. show stores them,
 * onCreateDialog reads back the date and the limits to build the platform DatePickerDialog, and
 * onDateSet reads back the listener and the request code when the user confirms. Because
 * everything lives in the arguments, the dialog can be rebuilt after the fragment is recreated.
 */
package com.ixnerex.core.commons.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog that opens on a date, optionally limited to a minimum and a maximum date, and
 * hands the chosen date (at the start of its day) to the listener with the request code. The
 * listener is kept in the arguments, so it must be Serializable.
 */
public class DatePickerDialogFragment extends AbstractDialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * Argument keys, shared by show and the two callbacks that read the values back.
	 */
	private static final String LISTENER_EXTRA = "listenerExtra";
	private static final String DEFAULT_DATE_EXTRA = "defaultDateExtra";
	private static final String REQUEST_CODE_EXTRA = "requestCodeExtra";
	private static final String MIN_DATE_EXTRA = "minDateExtra";
	private static final String MAX_DATE_EXTRA = "maxDateExtra";

	/**
	 * Receives the date picked by the user.
	 */
	public interface OnDateSetListener {

		public void onDateSet(Date date, int requestCode);
	}

	/**
	 * Shows the picker on defaultDate. The request code (0 when null) and the min and max dates
	 * (no limit when null) are optional.
	 */
	public static void show(FragmentActivity activity, OnDateSetListener onDateSetListener, Date defaultDate, Integer requestCode,
			Date minDate, Date maxDate) {
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		// The cast throws ClassCastException when the listener does not implement Serializable.
		fragment.addParameter(LISTENER_EXTRA, (Serializable)onDateSetListener);
		fragment.addParameter(DEFAULT_DATE_EXTRA, defaultDate);
		// A null request code is stored as given; onDateSet turns it into 0.
		fragment.addParameter(REQUEST_CODE_EXTRA, requestCode);
		fragment.addParameter(MIN_DATE_EXTRA, minDate);
		fragment.addParameter(MAX_DATE_EXTRA, maxDate);
		fragment.show(activity.getSupportFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Starts on today when no default date is given.
		Calendar calendar = Calendar.getInstance();
		Date defaultDate = getArgument(DEFAULT_DATE_EXTRA);
		if (defaultDate != null) {
			calendar.setTime(defaultDate);
		}
		// Calendar.MONTH is zero-based, as the DatePickerDialog constructor expects, so the month
		// passes through unchanged.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		Date minDate = getArgument(MIN_DATE_EXTRA);
		if (minDate != null) {
			// The limits are given in epoch milliseconds, taken straight from the Dates.
			dialog.getDatePicker().setMinDate(minDate.getTime());
		}
		Date maxDate = getArgument(MAX_DATE_EXTRA);
		if (maxDate != null) {
			dialog.getDatePicker().setMaxDate(maxDate.getTime());
		}
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The listener is read from the arguments at the moment of the pick, not held in a field.
		OnDateSetListener onDateSetListener = getArgument(LISTENER_EXTRA);
		if (onDateSetListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear() resets the time fields, so the resulting Date is midnight of the chosen day
			// in the default time zone.
			calendar.clear();
			// monthOfYear is zero-based like Calendar's month: picking 5 March gives set(year, 2,
			// 5).
			calendar.set(year, monthOfYear, dayOfMonth);
			Integer requestCode = getArgument(REQUEST_CODE_EXTRA);
			onDateSetListener.onDateSet(calendar.getTime(), requestCode != null ? requestCode : 0);
		}
	}
}
