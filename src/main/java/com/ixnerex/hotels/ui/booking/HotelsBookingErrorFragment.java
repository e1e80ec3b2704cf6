/*
 * Supplies the booking security error string as the message for the shared booking error fragment.
 */
package com.ixnerex.hotels.ui.booking;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.hotels.R;

public class HotelsBookingErrorFragment extends BookingErrorFragment {

	@Override
	protected String getErrorMessage() {
		  return getString(R.string.chkBookingSecurityError);
	} 

}
