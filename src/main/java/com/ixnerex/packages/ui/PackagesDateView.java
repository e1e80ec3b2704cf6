/*
 * A vertical layout that lets a package search pick its dates either as a whole month from a
 * spinner or as an exact check-in/check-out range chosen in a calendar screen. setData must run
 * first: it stores the search, fills the spinner with the first day of each month in the allowed
 * check-in window, wires the listeners and then copies the model into the views. Choices are kept
 * in temporary fields and reach the search only when updateModelFromView runs. The month/exact
 * checkbox is shown and listened to only on 10-inch landscape screens.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.util.PackageDateUtils;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PackagesDateView extends LinearLayout implements ReSearchComponent {

	/**
	 * Passed to CalendarPickerActivity.start next to
	 * PackageSearch2.MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT when the exact-date row is clicked.
	 */
	public final static int MAX_DAYS_OF_DAYS = 30;

	private TextView checkinTextView;
	private TextView checkoutTextView;
	private CheckBox monthCheckBox;
	private Spinner monthsSpinner;
	private View exactDateRowView;

	/**
	 * Month chosen in the spinner (the first day of that month); written to the search's check-in
	 * by updateModelFromView.
	 */
	private Date tempCheckinDate;
	/**
	 * The exact range is held here by updateExactDates, seeds the calendar when it is reopened and
	 * is saved by updateModelFromView.
	 */
	private Date tempExactCheckinDate;
	private Date tempExactCheckoutDate;

	private PackageSearch2 packageSearch;

	public PackagesDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the children are already inside this layout when
		// init looks them up by id.
		inflater.inflate(R.layout.pkg_search_date_packages_view, this, true);
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public PackagesDateView(Context context) {
		this(context, null);
		init();
	}

	/**
	 * Caches the child views; it finds nothing unless the layout has already been inflated into
	 * this view.
	 */
	public void init() {
		monthsSpinner = (Spinner) findViewById(R.id.monthsSpinner);
		monthCheckBox = (CheckBox) findViewById(R.id.monthCheckBox);
		checkinTextView = (TextView) findViewById(R.id.checkin);
		checkoutTextView = (TextView) findViewById(R.id.checkout);
		exactDateRowView = findViewById(R.id.searchRowExactDate);
	}

	public void setData(final Fragment parentFragment, PackageSearch2 packageSearch) {

		this.packageSearch = packageSearch;

		// The months must exist before the adapter is built, and updateViewFromModel below relies
		// on the adapter being set.
		List<Date> monthsPossibles = generateSpinnerValues(packageSearch);

		MonthsPackageAdapter adapter = new MonthsPackageAdapter(getContext(), monthsPossibles);
		monthsSpinner.setAdapter(adapter);

		monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the temporary field changes here; the search itself is untouched until
				// updateModelFromView.
				tempCheckinDate = (Date) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});

		exactDateRowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the calendar in range mode, seeded with the current exact dates and
				// bounded by the search's min and max exact check-in dates; the result is
				// delivered to parentFragment under REQUEST_DATES.
				CalendarPickerActivity.start(parentFragment, tempExactCheckinDate, tempExactCheckoutDate,
						PackagesDateView.this.packageSearch.getMinExactCheckinDate(), PackagesDateView.this.packageSearch.getMaxExactCheckinDate(), CalendarPickerView.SelectionMode.RANGE, null, PackageSearch2.MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT,
						MAX_DAYS_OF_DAYS, CalendarPickerFragment.REQUEST_DATES, R.string.pkgCalendarRountTripNoSelection, null);
			}
		});

		// On other screens the checkbox is hidden and gets no listener, but updateViewFromModel
		// still sets its checked state, and that state decides which row is visible and which mode
		// is saved.
		if (ScreenUtils.is10InchesLand()) {
			monthCheckBox.setVisibility(View.VISIBLE);
			monthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					manageMonthSelection(isChecked);
				}
			});
		} else {
			monthCheckBox.setVisibility(View.GONE);
		}
		updateViewFromModel();
	}

	/**
	 * Starting from the first day of the minimum check-in's month, adds one date per month while
	 * it is strictly before the maximum check-in. Example: min 15 March, max 10 June gives 1
	 * March, 1 April, 1 May and 1 June; with max at 1 June 00:00 June is left out. If the max is
	 * not after that first day, the list is empty.
	 */
	private List<Date> generateSpinnerValues(PackageSearch2 packageSearch) {
		List<Date> monthsPossibles = Lists.newArrayList();
		Calendar startSearch = Calendar.getInstance();

		startSearch.setTime(packageSearch.getMinCheckinDate());
		DateUtils.truncateTime(startSearch);
		startSearch.set(Calendar.DAY_OF_MONTH, 1);
		Date lastDate = startSearch.getTime();

		while (lastDate.before(packageSearch.getMaxCheckinDate())) {
			monthsPossibles.add(lastDate);
			lastDate = DateUtils.addMonths(lastDate, 1);
		}
		return monthsPossibles;
	}

	public void updateViewFromModel() {

		// Checked means month mode, so it is the inverse of the exact-date flag.
		monthCheckBox.setChecked(!packageSearch.isExactDateSearch());

		// Called explicitly because setChecked fires no listener when the state is unchanged, or
		// when no listener is attached on smaller screens.
		manageMonthSelection(monthCheckBox.isChecked());

		updateExactDates(packageSearch.getExactCheckin(), packageSearch.getExactCheckout());

		// Selects the first month whose month and year match the search's check-in; if none
		// matches, the spinner keeps its current selection.
		for (int i = 0 ; i< monthsSpinner.getAdapter().getCount() ; i++) {

			Date spinnerDate = (Date)monthsSpinner.getItemAtPosition(i);
			if (PackageDateUtils.isSameMonthAndYear(packageSearch.getCheckin(),spinnerDate)) {
				monthsSpinner.setSelection(i);
				break;
			}
		}
		// Read directly from the spinner rather than waiting for onItemSelected; this is null when
		// the month list is empty.
		tempCheckinDate = (Date) monthsSpinner.getSelectedItem();
	}

	@Override
	public void updateModelFromView() {
		packageSearch.setCheckin(tempCheckinDate);
		packageSearch.setExactCheckin(tempExactCheckinDate);
		packageSearch.setExactCheckout(tempExactCheckoutDate);
		// On screens where the checkbox is hidden, its state is still the one set from the model,
		// so the search keeps its mode.
		packageSearch.setExactDateSearch(!monthCheckBox.isChecked());
	}

	@Override
	public boolean validate() {
		return true;
	}

	/**
	 * Month mode shows the months row and hides the exact-date row; exact mode does the reverse.
	 */
	protected void manageMonthSelection(boolean isMonth) {
		if (isMonth) {

			exactDateRowView.setVisibility(View.GONE);
			findViewById(R.id.searchRowMonths).setVisibility(View.VISIBLE);

		} else {
				exactDateRowView.setVisibility(View.VISIBLE);
				findViewById(R.id.searchRowMonths).setVisibility(View.GONE);
		}
	}

	public void updateExactDates(Date checkinDate, Date checkoutDate) {
		// Stored so that the next calendar launch and updateModelFromView both use this range.
		tempExactCheckinDate = checkinDate;
		tempExactCheckoutDate = checkoutDate;

		checkinTextView.setText(DateUtils.format(checkinDate, "dd MMM yyyy"));
		checkoutTextView.setText(DateUtils.format(checkoutDate, "dd MMM yyyy"));
		invalidate();
	}

	/**
	 * Changes the icon and hides the underline and the checkbox; hiding the checkbox leaves its
	 * checked state, and so the current mode, as it was.
	 */
	public void setupViewExactDates() {
		ImageView iconHotel = (ImageView) findViewById(R.id.departureIcon);
		View underline = findViewById(R.id.underlineGrey);

		iconHotel.setImageResource(R.drawable.shp_calendar_search_icon);
		underline.setVisibility(View.GONE);
		monthCheckBox.setVisibility(View.GONE);
	}

	protected static class MonthsPackagesSpinnerHolder {
		protected TextView monthsTextView;
	}

	/**
	 * Shows the collapsed spinner with the platform item layout and the open list with its own
	 * drop-down layout.
	 */
	protected static class MonthsPackageAdapter extends BaseHolderArrayAdapter<Date, MonthsPackagesSpinnerHolder> {

		public MonthsPackageAdapter(Context context, List<Date> items) {
			super(context, android.R.layout.simple_spinner_item, items);
			setDropDownViewResource(R.layout.shp_minor_age_spinner_dropdown_item);
		}

		@Override
		protected void fillHolderFromItem(Date item, MonthsPackagesSpinnerHolder holder) {
			// Shows the month name and the year, for example "March 2024", with the first letter
			// capitalized.
			holder.monthsTextView.setText(StringUtils.capitalize(DateUtils.format(item, "MMMM yyyy")));
		}

		@Override
		protected MonthsPackagesSpinnerHolder createViewHolderFromConvertView(View convertView) {
			MonthsPackagesSpinnerHolder viewHolder = new MonthsPackagesSpinnerHolder();
			// Any row layout used through this holder needs a TextView with the id
			// android.R.id.text1.
			viewHolder.monthsTextView = (TextView) convertView.findViewById(android.R.id.text1);
			return viewHolder;
		}

	}
}
