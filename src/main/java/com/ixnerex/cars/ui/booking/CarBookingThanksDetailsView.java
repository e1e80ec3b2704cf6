/*
 * Specializes the booking details view for the confirmation screen by giving it its own layout and
 * filling the purchaseSubtitle container with the booking details heading.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixnerex.cars.R;
import com.ixnerex.core.ui.UIBuilder;

public class CarBookingThanksDetailsView extends CarBookingDetailsView {

    public CarBookingThanksDetailsView(Context context) {
        super(context);
        buildCarBookingDetailsSubtitle();
    }

    public CarBookingThanksDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildCarBookingDetailsSubtitle();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.car_booking_thanks_details;
    }
    
    
    
    /**
     * Called from both constructors after super returns, so purchaseSubtitle must already be
     * findable in this view at that point.
     */
    protected void buildCarBookingDetailsSubtitle(){
        UIBuilder.buildSubtitleView(this.getContext(), (FrameLayout) this.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
    }

}
