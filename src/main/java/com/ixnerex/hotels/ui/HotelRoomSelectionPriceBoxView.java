/*
 * A price box for room selection that supplies its own layout through getLayoutResId and sets
 * vertical orientation and a grey background.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.hotels.R;

public class HotelRoomSelectionPriceBoxView extends AbstractHotelPriceBoxView {
           
    public HotelRoomSelectionPriceBoxView(Context context) {
        super(context);
        init(context);
    }

    public HotelRoomSelectionPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
       
    @Override
    protected int getLayoutResId() {
        return R.layout.htl_room_selection_price_box;
    }
    
    /**
     * Runs after super(...) returns, so these values replace any orientation or background the
     * superclass constructor set.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.grey11));
    }
    
}
