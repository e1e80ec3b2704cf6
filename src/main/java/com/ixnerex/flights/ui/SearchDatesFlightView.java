/*
 * Compound view that shows and edits a FlightSearch's departure date and, for round trips, its
 * return date. The constructor reads styled attributes for the icon and label casing. init binds
 * the child views, picks the round-trip or one-way layout and wires the date row to the calendar
 * picker. Picked dates are kept in temporary fields by updateDatesView and reach the model only
 * through updateModelFromView, normally after validate has confirmed that a departure date exists.
 * init must run before the other methods, because the child fields and the search stay null until
 * then.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class SearchDatesFlightView extends RelativeLayout implements ReSearchComponent {

	private FlightSearch flightSearch;
	private TextView checkinTextView;
	private TextView checkoutTextView;
	private TextView checkinLabel;
	private TextView checkoutLabel;
	private ViewGroup checkoutContainer;
	private ViewGroup checkinContainer;
	protected Fragment parentFragment;
	private ImageView icon;
	private TextView label;
	/**
	 * These pending dates are what the view displays and what seeds the calendar picker; they
	 * differ from the model until updateModelFromView copies them across.
	 */
	private Date tempDepartureDate;
	private Date tempReturningDate;
	private Integer dateIconResId;
	private Boolean showLabelTextInUpperCase;
	
	public SearchDatesFlightView(Context context) {
		this(context, null);
	}

	public SearchDatesFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When built from code, attrs is null, so the defaults apply: uppercase labels and
		// shp_calendar_search_icon.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.flgSearchDatesFlightView);
		showLabelTextInUpperCase = typedArray.getBoolean(R.styleable.flgSearchDatesFlightView_showLabelTextInUpperCase, true);
		dateIconResId = typedArray.getResourceId(R.styleable.flgSearchDatesFlightView_dateIconId, R.drawable.shp_calendar_search_icon);
		// The TypedArray is recycled only after both values have been read; it must not be used
		// afterwards.
		typedArray.recycle();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated views its children. getResourceLayoutId is
		// called from the constructor, so an override cannot rely on its own fields, and its
		// layout must contain every id that init looks up.
		inflater.inflate(getResourceLayoutId(), this, true);
	}
	
	protected int getResourceLayoutId() {
		return R.layout.flg_search_dates_flight_view;
	}

	public void init(Fragment parentFragment, FlightSearch flightSearch) {
		this.flightSearch = flightSearch;
		this.parentFragment = parentFragment;
		icon = (ImageView) findViewById(R.id.departureIcon);
		label = (TextView) findViewById(R.id.departure_label);
		
		checkinTextView = (TextView) findViewById(R.id.checkin);
		checkinLabel = (TextView) findViewById(R.id.checkinLabel);
		checkoutContainer = (ViewGroup) findViewById(R.id.checkoutContainer);
		checkinContainer = (ViewGroup) findViewById(R.id.checkinContainer);
		checkoutTextView = (TextView) findViewById(R.id.checkout);
		checkoutLabel = (TextView) findViewById(R.id.backLabel);
		
		icon.setImageResource(dateIconResId);
		
		// Round trips show the return container and the departure label; every other trip type
		// hides both, leaving only the departure row.
		if (TripType.ROUND_TRIP.equals(this.flightSearch.getTripType())) {
			// The styled flag chooses between the uppercase and the normal string for each label.
			label.setText(showLabelTextInUpperCase ? R.string.dates : R.string.flgDates);
			checkoutContainer.setVisibility(View.VISIBLE);
			checkinLabel.setVisibility(View.VISIBLE);
			
		} else {
			label.setText(showLabelTextInUpperCase ? R.string.flgDepartureUpperCase : R.string.flgDeparture);
			checkoutContainer.setVisibility(View.GONE);
			checkinLabel.setVisibility(View.GONE);
		}
		// Tapping the single row opens one picker, which chooses both dates on a round trip.
		findViewById(R.id.departureDateRow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				departureNameOnClickAction();				
			}
			
		});
		// Seeds the pending dates from the model, so an untouched view writes the same dates back.
		updateDatesView(this.flightSearch.getDepartureDate(), this.flightSearch.getBackDate());
	}
	
	protected void departureNameOnClickAction() {
		// A round trip opens a range picker seeded with both pending dates, and other trips open a
		// single-date picker. Both are bounded by the search's minimum and maximum departure
		// dates, and both use REQUEST_DATES, so the result reaches parentFragment's
		// onActivityResult.
		if (flightSearch.getTripType().equals(TripType.ROUND_TRIP)) {
			CalendarPickerActivity.start(parentFragment, tempDepartureDate, tempReturningDate, 
					flightSearch.getMinDepartureDate(), flightSearch.getMaxDepartureDate(),
					CalendarPickerView.SelectionMode.RANGE, CalendarPickerFragment.REQUEST_DATES, R.string.calendarRountTripNoSelection);
		} else {
			CalendarPickerActivity.start(parentFragment, tempDepartureDate,
					flightSearch.getMinDepartureDate(), flightSearch.getMaxDepartureDate(),
					CalendarPickerFragment.REQUEST_DATES, R.string.flgCalendarFlightNoSelection);
		}
	}
	
	public void updateViewFromModel() {
		// Reloads from the model, which discards any pending edits.
		updateDatesView(flightSearch.getDepartureDate(), flightSearch.getBackDate());
	}
	
	public void updateDatesView(Date departureDate, Date returnDate) {
		// Both dates are stored before formatting, so a return date is kept even on one-way
		// searches where it is not shown.
		this.tempDepartureDate = departureDate;
		this.tempReturningDate = returnDate;
		if (flightSearch.getTripType().equals(TripType.ROUND_TRIP)) {
			// The pattern gives a two-digit day, an abbreviated month name and a four-digit year.
			checkinTextView.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
			checkoutTextView.setText(DateUtils.format(returnDate, "dd MMM yyyy"));
		} else {
			checkinTextView.setText(DateUtils.format(departureDate, "dd MMM yyyy"));
		}
	}
	
	@Override
	public final boolean validate() {
		if (!isValid()) {
			String message = getResources().getString(onValidationErrorResourceMessage());
			if (StringUtils.isNotBlank(message)) {
				DialogFragment newFragment = MessageDialogFragment.newInstance(message);
				newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
				return false;
			}
		}
		return true;
	}
	
	protected boolean isValid() {
		// Only the departure date is required; a missing return date on a round trip still passes.
		return this.tempDepartureDate != null;
	}
	
	protected int onValidationErrorResourceMessage() {
		return R.string.validate_msg_departure_date;
	}

	@Override
	public void updateModelFromView() {
		// Both pending dates are copied, including any return date held on a one-way search.
		flightSearch.setDepartureDate(this.tempDepartureDate);
		flightSearch.setBackDate(this.tempReturningDate);
	}
	
	/**
	 * These accessors expose internals to subclasses; the setters only replace references and do
	 * not rebind listeners or redraw the view.
	 */
	protected FlightSearch getFlightSearch() {
		return flightSearch;
	}

	protected void setFlightSearch(FlightSearch flightSearch) {
		this.flightSearch = flightSearch;
	}

	protected TextView getCheckinTextView() {
		return checkinTextView;
	}

	protected void setCheckinTextView(TextView checkinTextView) {
		this.checkinTextView = checkinTextView;
	}

	protected TextView getCheckoutTextView() {
		return checkoutTextView;
	}

	protected void setCheckoutTextView(TextView checkoutTextView) {
		this.checkoutTextView = checkoutTextView;
	}

	protected TextView getCheckinLabel() {
		return checkinLabel;
	}

	protected void setCheckinLabel(TextView checkinLabel) {
		this.checkinLabel = checkinLabel;
	}

	protected TextView getCheckoutLabel() {
		return checkoutLabel;
	}

	protected void setCheckoutLabel(TextView checkoutLabel) {
		this.checkoutLabel = checkoutLabel;
	}

	protected ViewGroup getCheckoutContainer() {
		return checkoutContainer;
	}

	protected void setCheckoutContainer(ViewGroup checkoutContainer) {
		this.checkoutContainer = checkoutContainer;
	}

	protected ViewGroup getCheckinContainer() {
		return checkinContainer;
	}

	protected void setCheckinContainer(ViewGroup checkinContainer) {
		this.checkinContainer = checkinContainer;
	}

	protected Fragment getParentFragment() {
		return parentFragment;
	}

	protected void setParentFragment(Fragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	protected ImageView getIcon() {
		return icon;
	}

	protected void setIcon(ImageView icon) {
		this.icon = icon;
	}

	protected TextView getLabel() {
		return label;
	}

	protected void setLabel(TextView label) {
		this.label = label;
	}

	protected Date getTempDepartureDate() {
		return tempDepartureDate;
	}

	protected void setTempDepartureDate(Date tempDepartureDate) {
		this.tempDepartureDate = tempDepartureDate;
	}

	protected Date getTempReturningDate() {
		return tempReturningDate;
	}

	protected void setTempReturningDate(Date tempReturningDate) {
		this.tempReturningDate = tempReturningDate;
	}

}
