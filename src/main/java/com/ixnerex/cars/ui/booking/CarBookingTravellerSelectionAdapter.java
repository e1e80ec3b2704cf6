/*
 * Adapts the traveller selection list for cars by adding each traveller's age to the row summary.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionAdapter;

import java.util.List;

public class CarBookingTravellerSelectionAdapter extends BookingTravellerSelectionAdapter {

    public CarBookingTravellerSelectionAdapter(Context context, List<? extends ITraveller> items) {
        super(context, items);
    }

    @Override
    protected void appendExtraSummary(ITraveller item, StringBuilder summary) {
        // Travellers without an age are left as is; with existing text, "ID 123" becomes "ID 123-
        // " followed by the age text.
        if (item.getAge() != null) {
            if (summary.length() > 0) {
                summary.append("-");
                summary.append(" ");
            }

            summary.append(getContext().getString(R.string.carPassengerAge, item.getAge()));
        }
    }

}
