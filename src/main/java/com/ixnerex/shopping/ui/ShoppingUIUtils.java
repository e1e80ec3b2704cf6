/*
 * Maps a rating to one of four color resources using descending thresholds.
 */
package com.ixnerex.shopping.ui;

import com.ixnerex.shopping.R;

public final class ShoppingUIUtils {
    
    private ShoppingUIUtils(){
        
    }

	public static int getRatingColorResId(float rating) {
	    
	    int colorId;

	    // Each band includes its lower bound: 9.0 gives shpRatingColor1 and 8.9 gives
	    // shpRatingColor2. NaN fails every comparison and falls through to shpRatingColor4.
	    if (rating >= 9.0f) {
	        colorId = R.color.shpRatingColor1;
	    } else if (rating >= 7.0f) {
	        colorId = R.color.shpRatingColor2;
	    } else if (rating >= 5.0f) {
	        colorId = R.color.shpRatingColor3;
	    } else {
	        colorId = R.color.shpRatingColor4;
	    }
		
		return colorId;
	}

}
