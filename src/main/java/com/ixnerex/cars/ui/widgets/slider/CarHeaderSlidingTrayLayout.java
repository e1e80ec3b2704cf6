/*
 * Sliding tray layout for car screens that lets callers rerun the parent's size-change handling on
 * demand through updateSize.
 */
package com.ixnerex.cars.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.widgets.slider.HeaderSlidingTrayLayout;

public class CarHeaderSlidingTrayLayout extends HeaderSlidingTrayLayout {	
		
    public CarHeaderSlidingTrayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarHeaderSlidingTrayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void updateSize() {
		// Zero is passed for every new and old size, so the parent's handler runs without real
		// dimensions.
		super.onSizeChanged(0, 0, 0, 0);
	}
    
}
