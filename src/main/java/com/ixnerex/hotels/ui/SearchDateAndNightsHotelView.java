/*
 * Variant of SearchDateHotelView where the stay is set as a check-in date plus a number of nights
 * from a spinner, and the checkout is computed instead of picked. init must run before the other
 * methods because it looks up the spinner used by all of them. Changing the spinner recomputes the
 * checkout text from tempCheckinDate, and updateModelFromView writes the computed checkout through
 * the parent before storing the nights.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class SearchDateAndNightsHotelView extends SearchDateHotelView {

	private NumberSpinnerView nightsSpinnerView;

	public SearchDateAndNightsHotelView(Context context) {
		super(context);
	}

	public SearchDateAndNightsHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceLayoutId() {
		return R.layout.htl_search_date_and_nights_view;
	}

	@Override
	public void init(Fragment fragment, HotelSearch hotelSearch) {
		super.init(fragment, hotelSearch);

		this.nightsSpinnerView = (NumberSpinnerView)findViewById(R.id.nights);
		// Stays are limited to at most MAX_DAYS_OF_DAYS nights, as in the calendar.
		this.nightsSpinnerView.setMaxValue(MAX_DAYS_OF_DAYS);
		this.nightsSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newVal, int oldVal) {
				// Only the shown dates change here; tempCheckoutDate is recomputed later, in
				// updateModelFromView.
				updateCheckoutText(SearchDateAndNightsHotelView.this.tempCheckinDate, newVal);
			}
		});

		// Runs after the spinner is set up, since filling reads and writes it.
		this.fillFromHotelSearch();
	}

	public void updateView(Date checkinDate, int nights) {
		this.tempCheckinDate = checkinDate;
		// Checkout is check-in plus the nights; check-in on day 10 with 3 nights gives checkout on
		// day 13.
		this.tempCheckoutDate = calculateCheckoutDate(checkinDate, nights);
		this.nightsSpinnerView.setValue(nights);
		this.updateCheckoutText(checkinDate, nights);
	}

	@Override
	protected void fillFromHotelSearch() {
		// The spinner gets the model's nights first so that getNights returns it for the
		// updateView call.
		this.nightsSpinnerView.setValue(this.hotelSearch.getNights());
		this.updateView(this.hotelSearch.getCheckin(), this.getNights());
	}

	private int getNights() {
		return this.nightsSpinnerView.getValue();
	}

	@Override
	protected Date getCheckoutDate() {
		return calculateCheckoutDate(this.tempCheckinDate, getNights());
	}

	private Date calculateCheckoutDate(Date checkin, int nights) {
		return DateUtils.addDays(checkin, nights);
	}

	protected void updateCheckoutText(Date checkinDate, int nights) {
		// Both dates are shown with the "dd MMM yyyy" pattern, and the check-in text is refreshed
		// too.
		this.checkin.setText(DateUtils.format(checkinDate, "dd MMM yyyy"));
		Date checkout = calculateCheckoutDate(checkinDate, nights);
		this.checkout.setText(DateUtils.format(checkout, "dd MMM yyyy"));
	}

	@Override
	public void updateModelFromView() {
		// tempCheckoutDate is refreshed from the current spinner value before the parent's model
		// update runs.
		this.tempCheckoutDate = this.getCheckoutDate();
		super.updateModelFromView();
		this.hotelSearch.setNights(this.getNights());
	}
}
