/*
 * Callback that both hotel option views use to report their radio state, passing the view itself
 * so one listener can tell the two apart.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.view.View;

public interface OnHotelOptionCheckedChangeListener {
	public void onHotelOptionCheckedChange(View view, boolean checked);
}
