/*
 * Shows a calendar for picking one date or a range and hands the choice back to the hosting
 * activity. onCreate reads bounds, mode, limits and valid dates from arguments under the keys
 * start() writes, taking the preselected dates from saved state instead when that exists.
 * onViewCreated builds the calendar from those fields and wires the toolbar and the selection
 * listener. Each tap checks the maximum span and refreshes the header from getRangeDatesToShow.
 * The apply item checks for a selection and the minimum span before setting RESULT_OK with the
 * first and last dates and finishing.
 */
package com.ixnerex.core.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.FluentInitializer;
import com.squareup.timessquare.CalendarPickerView.OnDateSelectedListener;
import com.squareup.timessquare.CalendarPickerView.OnInvalidDateSelectedListener;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.util.Date;
import java.util.List;

public class CalendarPickerFragment extends AbstractDialogFragment {

	/**
	 * Keys shared by the launch intent, the saved state and the result intent; the from and to
	 * keys serve all three.
	 */
	public static final String RESULT_FROM_DATE_EXTRA = "resultFromDateExtra";
	public static final String RESULT_TO_DATE_EXTRA = "resultToDateExtra";
	public static final String MIN_DATE_EXTRA = "minDateExtra";
	public static final String MAX_DATE_EXTRA = "maxDateExtra";
	public static final String MODE_EXTRA = "modeExtra";
	public static final String TITLE_FOR_NO_RESULT_RES_ID_EXTRA = "titleForNoResultResIdExtra";
	public static final String CALENDAR_LISTENER_EXTRA = "calendarListenerExtra";
	public static final String VALID_DATES = "validDates";
	public static final String MIN_DIFFERECE_IN_DAYS = "minDifferenceInDays";
	public static final String MAX_DIFFERECE_IN_DAYS = "maxDifferenceInDays";
	public static final String CALENDAR_RANGE_DATES_SELECTED_LABEL_ID = "calendarRangeDatesSelectedLabelId";

	public static final int REQUEST_DATES = 2;

	/**
	 * Assigned in onViewCreated; onSaveInstanceState, getRangeDatesToShow and the menu handler all
	 * read it, so they rely on the view having been built.
	 */
	private CalendarPickerView calendar;

	private Date defaultFromDate;
	private Date defaultToDate;
	private Date minDate;
	private Date maxDate;
	private SelectionMode mode;
	private List<Date> validDates;
	private Integer minDifferenceInDays;
	private Integer maxDifferenceInDays;
	private Integer calendarRangeDatesSelectedLabelId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved selection wins over the launch defaults; if nothing was
		// selected when state was saved, both stay null and the calendar opens with no selection.
		if (savedInstanceState == null) {
			defaultFromDate = (Date) getArgument(RESULT_FROM_DATE_EXTRA);
			defaultToDate = (Date) getArgument(RESULT_TO_DATE_EXTRA);
		} else {
			defaultFromDate = (Date)savedInstanceState.getSerializable(RESULT_FROM_DATE_EXTRA);
			defaultToDate = (Date)savedInstanceState.getSerializable(RESULT_TO_DATE_EXTRA);
		}

		// Read from arguments on every creation, since nothing here changes them and they are not
		// put in saved state.
		minDate = (Date) getArgument(MIN_DATE_EXTRA);
		maxDate = (Date) getArgument(MAX_DATE_EXTRA);
		mode = (SelectionMode) getArgument(MODE_EXTRA);
		validDates = (List<Date>) getArgument(VALID_DATES);
		minDifferenceInDays = (Integer) getArgument(MIN_DIFFERECE_IN_DAYS);
		maxDifferenceInDays = (Integer) getArgument(MAX_DIFFERECE_IN_DAYS);
		calendarRangeDatesSelectedLabelId = (Integer) getArgument(CALENDAR_RANGE_DATES_SELECTED_LABEL_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.calendar_picker_fragment, null);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final TextView daysLabel = (TextView) findView(R.id.daysLabel);

		calendar = (CalendarPickerView) findView(R.id.calendar_view);

		if (ScreenUtils.is10InchesLand() && !AndroidUtils.isPreKitkat()) {
			int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getActivity().getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
		}

		Toolbar appBar = (Toolbar)findView(R.id.appBar);
		((AbstractFragmentActivity) getActivity()).setSupportActionBar(appBar);
        appBar.setNavigationIcon(R.drawable.calendar_close);
		// Closing through the navigation icon finishes without setting a result, so the caller
		// receives the default cancelled result.
		appBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// A filter is installed only when valid dates were passed, and then only those dates
		// accept taps.
		if (validDates != null) {
			CalendarSelectableDateFilter calendarSelectableDateFilter = new CalendarSelectableDateFilter(validDates);
			calendar.setDateSelectableFilter(calendarSelectableDateFilter);
		}

		FluentInitializer initializer = calendar.init(minDate, maxDate).inMode(mode);

		// Single mode preselects the start date only; range mode adds the end only when a start
		// exists, and with no start nothing is preselected.
		if (SelectionMode.SINGLE.equals(mode)) {
			if (defaultFromDate != null) {
				initializer.withSelectedDate(defaultFromDate);
			}
		} else {
			List<Date> defaultDates = Lists.newArrayList();
			if (defaultFromDate != null) {
				defaultDates.add(defaultFromDate);
				if(defaultToDate != null){
					defaultDates.add(defaultToDate);
				}
			}
			
			if (defaultDates != null && !defaultDates.isEmpty()) {
				initializer.inMode(mode).withSelectedDates(defaultDates);
			}
		}

		// When the text is blank, such as no selection and no no-result title, the layout's own
		// text is kept.
		String headerLabelToShow = getRangeDatesToShow();
		if (StringUtils.isNotBlank(headerLabelToShow)) {
			daysLabel.setText(headerLabelToShow);
		}

		// The handler is empty, so taps on dates outside the bounds or rejected by the filter have
		// no visible effect here.
		calendar.setOnInvalidDateSelectedListener(new OnInvalidDateSelectedListener() {
			
			@Override
			public void onInvalidDateSelected(Date date) {
			}
			
		});
		
		calendar.setOnDateSelectedListener(new OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {
			}

			@Override
			public void onDateSelected(Date date) {
                List<Date> selectedDates = calendar.getSelectedDates();
                // A span over maxDifferenceInDays is rejected after the tap: with a limit of 30
                // and a span counted as 35 days, an error dialog shows and the calendar is
                // re-initialized keeping only the first selected date.
                if (!isValidMaxDifferenceInDays(selectedDates)) {
                    ErrorDialogFragment.show(getActivity(), null, getString(R.string.calendarHotelMoreXDays, maxDifferenceInDays), false);
                    calendar.init(minDate, maxDate).inMode(mode).withSelectedDate(selectedDates.get(0));
                }

                // Unlike the initial fill, the label is set even when null, so it always follows
                // the current selection.
                String headerLabelToShow = getRangeDatesToShow();
                daysLabel.setText(headerLabelToShow);
            }
		});
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // First and last dates describe both modes; in single mode they are the same date.
        List<Date> selectedDates = calendar.getSelectedDates();
        if (!selectedDates.isEmpty()) {
            outState.putSerializable(RESULT_FROM_DATE_EXTRA, selectedDates.get(0));
            outState.putSerializable(RESULT_TO_DATE_EXTRA, selectedDates.get(selectedDates.size() - 1));
        }
        super.onSaveInstanceState(outState);
    }

	/**
	 * Builds the header text: the optional no-result title when empty, one short date in single
	 * mode, otherwise a range text; it may return null.
	 */
	private String getRangeDatesToShow() {

		List<Date> selectedDates = calendar.getSelectedDates();
		String daysLabel = null;

		if (selectedDates.isEmpty()) {
			Integer noSelectionLabelResId = (Integer) getArgument(TITLE_FOR_NO_RESULT_RES_ID_EXTRA);
			if (noSelectionLabelResId != null) {
				daysLabel = getString(noSelectionLabelResId);
			}
		} else {
			if (SelectionMode.SINGLE.equals(mode)) {
				daysLabel = CoreDateUtils.formatShortFormLabel(selectedDates.get(0));
			} else {
				Date startDate = selectedDates.get(0);
				Date endDate = selectedDates.get(selectedDates.size() - 1);
				
				if (calendarRangeDatesSelectedLabelId != null) {
					// With the plural resource, a lone picked date shows as a one-day range to the
					// next day; e.g. picking the 3rd shows the 3rd to the 4th with count 1.
					if (selectedDates.size() == 1) {
						daysLabel = getResources().getQuantityString(calendarRangeDatesSelectedLabelId, 1, CoreDateUtils.formatShortFormLabel(startDate),
								CoreDateUtils.formatShortFormLabel(DateUtils.addDays(startDate, 1)), 1);
					} else {
						// For longer ranges the day difference chooses the plural form and fills
						// the third format argument, e.g. a range the utility counts as 4 days.
						daysLabel = getResources().getQuantityString(calendarRangeDatesSelectedLabelId, DateUtils.differenceInDays(startDate, endDate).intValue(),
								CoreDateUtils.formatShortFormLabel(startDate), CoreDateUtils.formatShortFormLabel(endDate),
								DateUtils.differenceInDays(startDate, endDate));
					}
				} else {
					// Without a custom resource only the two dates are shown, with no count.
					daysLabel = getString(R.string.calendarRangeDatesSelected, CoreDateUtils.formatShortFormLabel(startDate),
							CoreDateUtils.formatShortFormLabel(endDate));
				}
			}
		}
		return daysLabel;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The apply item counts as handled even when an error dialog keeps the screen open.
		if (item.getItemId() == R.id.apply) {
			Intent returnIntent = new Intent();
			List<Date> selectedDates = calendar.getSelectedDates();
			if (selectedDates.size() == 0) {
				ErrorDialogFragment.show(getActivity(), null, getString(R.string.selectADate), false);
			} else if(!isValidMinDifferenceInDays(selectedDates)) {
                ErrorDialogFragment.show(getActivity(), null, getString(R.string.packagesMinDaysError),false);
                calendar.init(minDate, maxDate).inMode(mode).withSelectedDate(selectedDates.get(0));
            } else {
				switch (mode) {
				case SINGLE:
					// Single mode returns the one date as both start and end, so callers can read
					// either extra.
					returnIntent.putExtra(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA, calendar.getSelectedDate());
					returnIntent.putExtra(CalendarPickerFragment.RESULT_TO_DATE_EXTRA, calendar.getSelectedDate());
					break;
				default:
					returnIntent.putExtra(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA, selectedDates.get(0));
					returnIntent.putExtra(CalendarPickerFragment.RESULT_TO_DATE_EXTRA, selectedDates.get(selectedDates.size() - 1));
					break;
				}
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

    /**
     * Both checks need a non-empty list; a null limit means no limit, and a single date spans from
     * itself to itself.
     */
    private boolean isValidMinDifferenceInDays(List<Date> selectedDates) {
        int differenceInDays = CoreDateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size()-1));
        return minDifferenceInDays == null || differenceInDays >= minDifferenceInDays;
    }

    private boolean isValidMaxDifferenceInDays(List<Date> selectedDates) {
        int differenceInDays = CoreDateUtils.differenceInDays(selectedDates.get(0), selectedDates.get(selectedDates.size()-1));
        return maxDifferenceInDays == null || differenceInDays <= maxDifferenceInDays;
    }
}
