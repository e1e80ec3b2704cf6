/*
 * Shows a booking summary in an expandable panel. The view inflates its layout into itself and
 * finds four text views once inflation finishes. setSummaryDetails then fills them from the hotel,
 * the price calculator, the search and the selected availability. Room and night counts come from
 * the calculator, while dates and guest count come from the search.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.util.HotelDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelBookingSummaryExpandableView extends ExpandableView {

    private TextView hotelNameText;
    private TextView roomCountText;
    private TextView nightsCountText;
    private TextView bookingDetailsText;

    public HotelBookingSummaryExpandableView(Context context) {
        super(context);
    }

    public HotelBookingSummaryExpandableView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the layout's children directly to this ExpandableView instead of
        // returning a detached tree.
        inflater.inflate(R.layout.htl_booking_summary_expandable_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These four fields stay null until this runs, so setSummaryDetails must only be called
        // after inflation has finished.
        hotelNameText = (TextView) findViewById(R.id.name);
        roomCountText = (TextView) findViewById(R.id.detail_rooms);
        nightsCountText = (TextView) findViewById(R.id.detail_nights);
        bookingDetailsText = (TextView) findViewById(R.id.booking_details);
    }

    public void setSummaryDetails(HotelMapi hotelMapi, HotelBookingPriceCalculator priceCalculator, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability) {
        hotelNameText.setText(hotelMapi.getName());
        // Room and night labels pass the count together with a singular and a plural string
        // resource, so the wording follows the number.
        roomCountText.setText(ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom, R.string.htlRooms));
        nightsCountText.setText(ResourceUtils.getPluralString(getContext(), priceCalculator.getNights(), R.string.htlNight, R.string.htlNights));

        // Five entries are added in a fixed order: stay dates, guests, room pack name, meal plan
        // and cancellation penalty. The list order is the display order.
        List<String> bookingDetails = new ArrayList<String>();
        // Check-in goes through HotelDateUtils but check-out through DateUtils, both with the same
        // BOOKING_DETAILS_DATE_FORMAT pattern.
        bookingDetails.add(String.format(getContext().getString(R.string.htlBookingCheckinDateDetails), ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom, R.string.htlRooms),
                HotelDateUtils.format(hotelSearch.getCheckin(), HotelDateUtils.BOOKING_DETAILS_DATE_FORMAT), DateUtils.format(hotelSearch.getCheckout(), HotelDateUtils.BOOKING_DETAILS_DATE_FORMAT)));
        // The guest count comes from the search's traveller total rather than from the price
        // calculator used for rooms and nights.
        bookingDetails.add(ResourceUtils.getPluralString(getContext(), hotelSearch.getTravellersCount(), R.string.htlGuest, R.string.htlGuests));
        // This line and the next two dereference the selected room pack and room availability, so
        // both must be set on the availability before this call.
        bookingDetails.add(hotelAvailability.getSelectedRoomPack().getName());
        bookingDetails.add(hotelAvailability.getSelectedRoomAvailability().getMealPlanDescription());
        bookingDetails.add(hotelAvailability.getSelectedRoomAvailability().getCancellationPolicy().getPenaltyShortDescription());
        // All entries are joined into one bulleted text shown in a single TextView.
        bookingDetailsText.setText(StringUtils.formatBulletedList(bookingDetails));
    }
}
