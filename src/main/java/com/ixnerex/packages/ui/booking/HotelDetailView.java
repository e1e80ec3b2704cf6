/*
 * Shows the details of one package hotel. Each constructor inflates the same layout into this
 * vertical LinearLayout and caches its child views, and build then fills them from a
 * PackageHotelMapiDetail. Because the views are found once in init, build can be called again to
 * show another hotel without inflating again.
 */
package com.ixnerex.packages.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.packages.ui.PackagesHotelImageView;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class HotelDetailView extends LinearLayout {

    private PackagesHotelImageView packageImageView;
    private TextView locationTextView;
    private TextView checkinTextView;
    private TextView checkoutTextView;
    private TextView roomsTextView;
    private TextView extrasTextView;
    private ExpandableTextView conditionsTextView;

    public HotelDetailView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Passing true attaches the layout to this view, so the child views can be found on this view
     * right after inflation. The casts assume the layout holds those ids with those view types.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pkg_details_view, this, true);

        packageImageView = (PackagesHotelImageView) findViewById(R.id.hotelImageView);
        locationTextView = (TextView) findViewById(R.id.location);
        checkinTextView = (TextView) findViewById(R.id.checkin);
        checkoutTextView = (TextView) findViewById(R.id.checkout);
        roomsTextView = (TextView) findViewById(R.id.rooms);
        extrasTextView = (TextView) findViewById(R.id.extras);
        conditionsTextView = (ExpandableTextView) findViewById(R.id.conditions);
    }

    /**
     * Must run after construction. hotelDetail and its meal plan must be non-null, since both are
     * dereferenced. The location joins the address and the city name with a comma, so address A
     * and city C show as "A, C".
     */
    public void build(CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotelDetail, Activity activity) {
        packageImageView.build(currentConfiguration, hotelDetail, activity);
        locationTextView.setText(hotelDetail.getAddress() + ", " + hotelDetail.getCityName());
        checkinTextView.setText(getDateFormatted(hotelDetail.getCheckin()));
        checkoutTextView.setText(getDateFormatted(hotelDetail.getCheckout()));
        roomsTextView.setText(hotelDetail.getRoomTypesDescription());
        extrasTextView.setText(hotelDetail.getMealPlan().getDescription(getContext()));
        conditionsTextView.setText(hotelDetail.getCancellationInfo());

    }

    /**
     * Uses the pattern "EE d MMMM yyyy", which gives an abbreviated weekday, the day, the full
     * month name and a four-digit year.
     */
    private String getDateFormatted(Date mapiDate) {
        return DateUtils.format(mapiDate, "EE d MMMM yyyy", true);
    }
}
