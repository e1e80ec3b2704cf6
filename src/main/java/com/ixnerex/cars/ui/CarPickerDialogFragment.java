/*
 * Shows a 24-hour time picker whose minute spinner is turned into 30-minute slots, and returns the
 * chosen time either through a static listener or by calling the target fragment's
 * onActivityResult. show puts the default hour, minute and title into the arguments. onCreate
 * reads them on first creation and turns the minute into a slot index. onCreateDialog sets up the
 * spinner and the buttons, and Confirm multiplies the slot back by minuteStep. When created again
 * with saved state, onCreate calls removeFragment for this class instead of reading the arguments.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.jdroid.java.date.DateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarPickerDialogFragment extends AbstractDialogFragment implements TimePicker.OnTimeChangedListener {

    /**
     * Static, so it is shared by every instance and the last show call wins; without it (the
     * request-code overload) Confirm hands the time to the target fragment's onActivityResult.
     */
    private static TimePickerDialog.OnTimeSetListener onTimeSetListener;
    public static final String RESULT_HOUR_EXTRA = "resultHourExtra";
    public static final String RESULT_MINUTES_EXTRA = "resultMinutesExtra";
    /**
     * Hour and slot last accepted by onTimeChanged; the slot is a spinner index (0 or 1), not a
     * minute count, while the spinner is converted.
     */
    private int lastSavedHour;
    private int lastSavedMinutes;
    /**
     * Stays 1 until the spinner is converted, then becomes 30; Confirm multiplies the picker's
     * minute value by it.
     */
    private int minuteStep = 1;
    private Integer titleResId;
    private static final int TIME_PICKER_INTERVAL = 30;
    private static final String DEFAULT_HOUR = "defaultHour";
    private static final String DEFAULT_MINUTES = "defaultMinutes";
	private static final String TITLE_EXTRA = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (savedInstanceState != null) {
            // When removeFragment reports true, pending transactions are run at once so the
            // removal takes effect before the fragment continues.
            if (removeFragment(CarPickerDialogFragment.class)) {
                getFragmentManager().executePendingTransactions();
            }
        } else {
            if (args != null) {
                lastSavedHour = (Integer)args.getSerializable(DEFAULT_HOUR);
                // Integer division rounds down to a slot: a default of 10:45 gives 45 / 30 = 1,
                // shown as "30"; 10:15 gives 0, shown as "00".
                lastSavedMinutes = (Integer)args.getSerializable(DEFAULT_MINUTES) / TIME_PICKER_INTERVAL;
                titleResId = (Integer)args.getSerializable(TITLE_EXTRA);
            }
        }
    }

    public static CarPickerDialogFragment instance(Bundle bundle) {
        CarPickerDialogFragment fragment = new CarPickerDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lets only one of hour or minute change per event. If both differ from the saved values, only
     * the minute is taken and the hour is put back. Example: saved 10 and slot 0, the picker
     * reports 11 and 1, so the result is 10 and 1. The accepted pair is then pushed back into the
     * picker.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (lastSavedHour != hourOfDay) {
            if (lastSavedMinutes != minute) {
                lastSavedMinutes = minute;
            } else {
                lastSavedHour = hourOfDay;
            }
        } else {
            lastSavedMinutes = minute;
        }
        view.setCurrentHour(lastSavedHour);
        view.setCurrentMinute(lastSavedMinutes);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = inflate(R.layout.car_picker_dialog_fragment);
        dialogBuilder.setView(view);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.carTimePicker);
        try {
			// Finds the platform's internal minute spinner by reflection to turn it into slots; if
			// that fails the exception is only printed and the picker keeps single-minute steps, so
			// the saved slot goes back to minutes and Confirm passes them on unscaled.
			Class<?> internalRClass = Class.forName("com.android.internal.R$id");
			Field f = internalRClass.getField("minute");
			// The static field holds the view id, so getInt(null) reads it without an instance.
			NumberPicker mMinuteSpinner = (NumberPicker)timePicker.findViewById(f.getInt(null));
			mMinuteSpinner.setMinValue(0);
			// Two values, 0 and 1, labelled "00" and "30" by the loop below.
			mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
			List<String> displayedValues = new ArrayList<String>();
			for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
			    displayedValues.add(String.format("%02d", i));
			}
			mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
			minuteStep = TIME_PICKER_INTERVAL;
		} catch (Exception e) {
			e.printStackTrace();
			lastSavedMinutes *= TIME_PICKER_INTERVAL;
		}

		// Shows hours in 24-hour form.
		timePicker.setIs24HourView(true);

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (onTimeSetListener != null) {
                    // Slot times step gives minutes, for example slot 1 × 30 = 30.
                    onTimeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(), (timePicker.getCurrentMinute() * minuteStep));
                } else {
                    Intent data = new Intent();
                    data.putExtra(RESULT_HOUR_EXTRA, timePicker.getCurrentHour());
                    data.putExtra(RESULT_MINUTES_EXTRA, timePicker.getCurrentMinute() * minuteStep);
                    // The time goes straight to the target fragment's onActivityResult with
                    // RESULT_OK and the request code given to show.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }
            }
        });

        if (titleResId != null) {
            dialogBuilder.setTitle(titleResId);
        }
        // Initial values are set before the change listener is attached, so they do not pass
        // through onTimeChanged.
        timePicker.setCurrentHour(lastSavedHour);
        timePicker.setCurrentMinute(lastSavedMinutes);
        timePicker.setOnTimeChangedListener(this);
        // A null listener means Cancel only closes the dialog.
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);

        Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    public static void show(Fragment targetFragment, Date defaultDate, Integer titleResId, TimePickerDialog.OnTimeSetListener listener) {
        CarPickerDialogFragment.onTimeSetListener = listener;
        // This overload always uses request code 1.
        show(targetFragment, defaultDate, titleResId, 1);
    }

    public static void show(Fragment targetFragment, Date defaultDate, Integer titleResId, int requestCode) {
        // Shown through the target activity's support fragment manager; the arguments hold the
        // hour from DateUtils.getHour with true, the minute and the title.
        FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEFAULT_HOUR, DateUtils.getHour(defaultDate, true));
        bundle.putSerializable(DEFAULT_MINUTES, DateUtils.getMinute(defaultDate));
        bundle.putSerializable(TITLE_EXTRA, titleResId);

        CarPickerDialogFragment fragment = CarPickerDialogFragment.instance(bundle);
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.show(fm, CarPickerDialogFragment.class.getSimpleName());
    }

}
