/*
 * A date row for a hotel search: it shows the check-in and check-out dates and opens a range
 * calendar picker when its month row is tapped. The constructor reads the styled entry label and
 * icon, falling back to R.string.dates and the calendar search icon, and inflates the layout; init
 * must then be called with the host fragment and the HotelSearch. Dates picked or loaded are kept
 * in the temp fields by updateView and fillFromHotelSearch, and only updateModelFromView copies
 * them back into the HotelSearch.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.jdroid.java.date.DateUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class SearchDateHotelView extends RelativeLayout implements ReSearchComponent {

    /**
     * Longest range the calendar may select, passed to the picker in onSearchMonthsClick.
     */
    public static final int MAX_DAYS_OF_DAYS = 30;
    protected HotelSearch hotelSearch;
    /**
     * The view's working dates; the HotelSearch keeps its own values until updateModelFromView
     * runs.
     */
    protected Date tempCheckinDate;
    protected Date tempCheckoutDate;
    protected Fragment parentFragment;

    protected TextView checkin;
    protected TextView checkout;
    protected TextView checkinLabel;
    protected TextView checkoutLabel;
    protected ImageView entryIcon;
    protected TextView entryLabel;

    private Integer entryLabelResId;
    private Integer entryIconResId;

    public SearchDateHotelView(Context context) {
        this(context, null);
    }

    public SearchDateHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With the one-argument constructor attrs is null, so both getResourceId calls return
        // their defaults; recycle must come after the last read.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.htlSearchDateHotelView);
        this.entryLabelResId = attributes.getResourceId(R.styleable.htlSearchDateHotelView_entryLabelText, R.string.dates);
        this.entryIconResId = attributes.getResourceId(R.styleable.htlSearchDateHotelView_entryIconId, R.drawable.shp_calendar_search_icon);
        attributes.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getResourceLayoutId is overridable and runs during construction, so an override must not
        // depend on subclass fields, which are not yet set.
        inflater.inflate(this.getResourceLayoutId(), this, true);
    }

    protected int getResourceLayoutId() {
        return R.layout.htl_search_date_view;
    }

    /**
     * Must run before updateView or a click, because the TextViews stay null until they are looked
     * up here and the click handler needs parentFragment and hotelSearch.
     */
    public void init(Fragment fragment, HotelSearch hotelSearch) {
        this.parentFragment = fragment;
        this.hotelSearch = hotelSearch;

        this.findViewById(R.id.searchRowMonths).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSearchMonthsClick();
            }

        });

        this.checkin = (TextView) findViewById(R.id.checkin);
        this.checkinLabel = (TextView) findViewById(R.id.checkinLabel);
        this.checkout = (TextView) findViewById(R.id.checkout);
        this.checkoutLabel = (TextView) findViewById(R.id.checkoutLabel);
        this.entryLabel = (TextView) this.findViewById(R.id.entry_label);
        // The resource ids were resolved in the constructor; they are applied here because the
        // child views are only looked up now.
        this.entryLabel.setText(entryLabelResId);
        this.entryIcon = (ImageView) this.findViewById(R.id.entryIcon);
        this.entryIcon.setImageResource(entryIconResId);

    }

    protected void onSearchMonthsClick() {
        Date checkoutDate = this.getCheckoutDate();
        // If the checkout falls on or after the last allowed check-in day, the check-in date is
        // sent as the range end instead. For example, with day 30 as the limit and checkout on day
        // 31, the picker opens on check-in to check-in, inside its min/max bounds.
        if (checkoutDate.equals(this.hotelSearch.getMaxCheckinDate()) || checkoutDate.after(this.hotelSearch.getMaxCheckinDate())) {
            checkoutDate = this.tempCheckinDate;
        }

        // The picked range goes back to parentFragment under CalendarPickerFragment.REQUEST_DATES,
        // not to this view, so the caller must pass the new dates back through updateView.
        CalendarPickerActivity.start(this.parentFragment, this.tempCheckinDate, checkoutDate, this.hotelSearch.getMinCheckinDate(),
                this.hotelSearch.getMaxCheckinDate(), CalendarPickerView.SelectionMode.RANGE, R.plurals.htlCalendarHotelRangeWithNoReturnSelected, null, SearchDateHotelView.MAX_DAYS_OF_DAYS, CalendarPickerFragment.REQUEST_DATES,
                R.string.calendarHotelNoSelection, null);
    }

    /**
     * Overridable source of the checkout date that seeds the picker.
     */
    protected Date getCheckoutDate() {
        return this.tempCheckoutDate;
    }

    protected void fillFromHotelSearch() {
        this.updateView(this.hotelSearch.getCheckin(), this.hotelSearch.getCheckout());
    }

    /**
     * Changes only the temp fields and the labels; hotelSearch is left alone.
     */
    public void updateView(Date checkin, Date checkout) {
        this.tempCheckinDate = checkin;
        this.tempCheckoutDate = checkout;
        this.updateCheckinAndCheckoutText(checkin, checkout);
    }

    @Override
    public boolean validate() {
        // No date checks are made, so this component never blocks a search.
        return true;
    }

    @Override
    public void updateModelFromView() {
        this.updateModelFromView(this.tempCheckinDate, this.tempCheckoutDate);
    }

    protected void updateModelFromView(Date checkin, Date checkout) {
        this.hotelSearch.setCheckin(checkin);
        this.hotelSearch.setCheckout(checkout);
    }

    protected void updateCheckinAndCheckoutText(Date checkin, Date checkout) {
        // Both dates use the fixed pattern of two-digit day, short month name and four-digit year.
        this.checkin.setText(DateUtils.format(checkin, "dd MMM yyyy"));
        this.checkout.setText(DateUtils.format(checkout, "dd MMM yyyy"));
    }

}
