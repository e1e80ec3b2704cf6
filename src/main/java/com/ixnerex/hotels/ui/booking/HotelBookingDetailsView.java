/*
 * Fills a booking summary panel that inflates htl_booking_details into itself and offers three
 * independent setters for the room, the hotel and the stay dates. A styleable attribute read at
 * construction decides whether setRoom also fills and shows the booking conditions block.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class HotelBookingDetailsView extends LinearLayout {

    /**
     * Defaults to true. Only the showBookingConditions XML attribute can change it, so the
     * one-argument constructor always leaves it true.
     */
    private boolean bookingConditionsVisible = true;

    public HotelBookingDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HotelBookingDetailsView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * what lets every setter find them with findViewById.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.htl_booking_details, this, true);
    }

    /**
     * When the attribute is absent from the XML, getBoolean falls back to true, matching the
     * field's default.
     */
    private void init(Context context, AttributeSet attrs) {
        init(context);
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.htlHotelBookingDetailsView, 0, 0);
            this.bookingConditionsVisible = typedArray.getBoolean(R.styleable.htlHotelBookingDetailsView_showBookingConditions, true);
        }
    }

    /**
     * Dereferences getSelectedRoomPack() directly, so the detail must already have a selected room
     * pack.
     */
    public void setRoom(HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi,Boolean showColapsable){
    	setRoom(hotelAvailabilityDetailMapi.getSelectedRoomPack().getName(),
                hotelAvailabilityDetailMapi.getSelectedRoomAvailability(),showColapsable);
    }

    public void setRoom(String roomName, RoomAvailability roomAvailability,Boolean showColapsable) {
        ((TextView) findViewById(R.id.rooms)).setText(roomName);
        ((TextView) findViewById(R.id.extras)).setText(roomAvailability.getMealPlanDescription());

        // the penalty short description view is not present in every layout
        TextView penaltyShortDescriptionView = ((TextView) findViewById(R.id.penaltyShortDescription));

        // Hiding the view when there is no short description keeps text from an earlier call from
        // staying on screen.
        if (penaltyShortDescriptionView != null) {
            if (roomAvailability.hasPenaltyShortDescription()) {
                penaltyShortDescriptionView.setText(roomAvailability.getPenaltyShortDescription());
                penaltyShortDescriptionView.setVisibility(View.VISIBLE);
            } else {
                penaltyShortDescriptionView.setVisibility(View.GONE);
            }
        }
        // When false, the conditions container is never touched and keeps whatever visibility the
        // layout gives it.
        if (bookingConditionsVisible) {
            ExpandableTextView conditionsPolitics = ((ExpandableTextView) findViewById(R.id.conditions));
            String condition = roomAvailability.getPenaltyDescription();
            // Collapsible only if all three hold: a penalty description exists, the screen is
            // 10-inch landscape, and showColapsable is true. The Boolean is unboxed only when the
            // first two pass, and then it must not be null.
            conditionsPolitics.setColapsable(roomAvailability.hasPenaltyDescription() && ScreenUtils.is10InchesLand()
            		&& showColapsable);
            conditionsPolitics.setText(condition);
            findViewById(R.id.conditionsContainer).setVisibility(View.VISIBLE);
        }
    }

    public void setHotel(CurrentConfiguration currentConfiguration, BaseHotelMapi hotel) {

        // The image URL asks for a size matched to the itemListImageSize dimension, so the
        // download fits the list-sized image slot.
        String hotelImageUrl = ShoppingImageUtils.buildImageUrl(hotel.getMainPicture(), ImageSize.getImageSizeForWidthDimen(getContext(), R.dimen.itemListImageSize).toString(), currentConfiguration);
        // The loading drawable is passed as the default image for hotelImage.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(hotelImageUrl, (ImageView) findViewById(R.id.hotelImage), R.drawable.img_hotel_loading);

        ((TextView) findViewById(R.id.name)).setText(hotel.getName());
        ((StarRatingView) findViewById(R.id.rating)).setStars(hotel.getStars());
        ((TextView) findViewById(R.id.address)).setText(hotel.getAddress());
    }

    /**
     * Both check-in and check-out go through the same form-label date formatter.
     */
    public void setHotelSearch(HotelSearch hotelSearch) {
        ((TextView) findViewById(R.id.checkin)).setText(CoreDateUtils.formatFormLabel(hotelSearch.getCheckin()));
        ((TextView) findViewById(R.id.checkout)).setText(CoreDateUtils.formatFormLabel(hotelSearch.getCheckout()));
    }
}
