/*
 * Opens a date-picking screen for a result. The static start overloads clamp the requested dates
 * into the allowed range and pack them with the selection settings into intent extras keyed by
 * CalendarPickerFragment constants, then launch this activity from a fragment. The activity hosts
 * CalendarPickerFragment, sets the title and the apply menu, and sends menu taps the base class
 * does not consume to that fragment, which returns the chosen dates.
 */
package com.ixnerex.core.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.android.core.R;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.util.CoreDateUtils;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends DespegarFragmentContainerActivity {

	/**
	 * Single-date variant with no end date, no day limits, no range label and no valid-date
	 * filter.
	 */
	public static void start(Fragment sourceFragment, Date fromDate, Date minDate, Date maxDate, int requestCode,
			Integer titleForNoResultsResId) {
		start(sourceFragment, fromDate, null, minDate, maxDate, SelectionMode.SINGLE, null, null, null, requestCode,
				titleForNoResultsResId, null);
	}

	public static void start(Fragment sourceFragment, Date fromDate, Date toDate, Date minDate, Date maxDate, SelectionMode selectionMode,
			int requestCode, Integer titleForNoResultsResId) {
		start(sourceFragment, fromDate, toDate, minDate, maxDate, selectionMode, null, null, null, requestCode,
				titleForNoResultsResId, null);
	}

	public static void start(Fragment sourceFragment, Date fromDate, Date toDate, Date minDate, Date maxDate, SelectionMode selectionMode,
			Integer minDifferenceInDays, Integer maxDifferenceInDays, int requestCode, Integer titleForNoResultsResId) {
		start(sourceFragment, fromDate, toDate, minDate, maxDate, selectionMode, null, minDifferenceInDays,
				maxDifferenceInDays, requestCode, titleForNoResultsResId, null);
	}

	/**
	 * All overloads end here; the caller's onActivityResult gets requestCode with the dates the
	 * fragment puts under RESULT_FROM_DATE_EXTRA and RESULT_TO_DATE_EXTRA.
	 */
	public static void start(Fragment sourceFragment, Date fromDate, Date toDate, Date minDate, Date maxDate, SelectionMode selectionMode,
			Integer calendarRangeDatesSelectedLabelId, Integer minDifferenceInDays, Integer maxDifferenceInDays, int requestCode,
			Integer titleForNoResultsResId, ArrayList<Date> validDates) {

		Date newFromDate = fromDate;
		// A start outside the min and max bounds is replaced by minDate, and a given end date is
		// pulled to that same day, so the range collapses to one day at minDate; e.g. a start and
		// end both before minDate both become minDate.
		if (!CoreDateUtils.isBetween(newFromDate, minDate, maxDate)) {
			newFromDate = minDate;
			if(toDate != null){
				toDate = newFromDate;
			}
		}
		Date newToDate = toDate;
		// An in-range start with an end past the bounds keeps the start and sets the end equal to
		// it; a null end stays null.
		if(toDate != null && !CoreDateUtils.isBetween(newToDate, minDate, maxDate)){
			newToDate = newFromDate;
		}
		Intent intent = new Intent(sourceFragment.getActivity(), CalendarPickerActivity.class);
		intent.putExtra(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA, newFromDate);
		intent.putExtra(CalendarPickerFragment.RESULT_TO_DATE_EXTRA, newToDate);
		intent.putExtra(CalendarPickerFragment.MIN_DATE_EXTRA, minDate);
		intent.putExtra(CalendarPickerFragment.MAX_DATE_EXTRA, maxDate);
		intent.putExtra(CalendarPickerFragment.MODE_EXTRA, selectionMode);
		intent.putExtra(CalendarPickerFragment.CALENDAR_RANGE_DATES_SELECTED_LABEL_ID, calendarRangeDatesSelectedLabelId);
		intent.putExtra(CalendarPickerFragment.MIN_DIFFERECE_IN_DAYS, minDifferenceInDays);
		intent.putExtra(CalendarPickerFragment.MAX_DIFFERECE_IN_DAYS, maxDifferenceInDays);
		intent.putExtra(CalendarPickerFragment.TITLE_FOR_NO_RESULT_RES_ID_EXTRA, titleForNoResultsResId);
		intent.putExtra(CalendarPickerFragment.VALID_DATES, validDates);
		sourceFragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.selectDates);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CalendarPickerFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the base class does not consume go to the hosted fragment, whose handler reacts to
		// the apply item.
		return super.onOptionsItemSelected(item) || getFragment().onOptionsItemSelected(item);
	}
}
