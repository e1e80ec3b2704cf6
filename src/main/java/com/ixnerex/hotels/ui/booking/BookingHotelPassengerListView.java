/*
 * A traveller list for hotel booking that uses common traveller rows, one per traveller, each
 * titled as the owner of a numbered room. No hotel-specific validation is added.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.CommonBookingTravellerRowView;
import com.ixnerex.hotels.R;

import java.util.List;

public class BookingHotelPassengerListView extends AbstractBookingTravellersListView {

	public BookingHotelPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BookingHotelPassengerListView(Context context) {
		super(context);
	}

	@Override
	protected AbstractBookingTravellerRowView createTravellerRowInstance() {
		return new CommonBookingTravellerRowView(this.getContext());
	}
	
	@Override
	protected void addExtraValidation() {
	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> travellers) {

        // The counter goes up before it is used, so rooms are numbered from 1: three travellers
        // give rooms 1, 2 and 3, and an empty list adds no rows.
        int room = 0;
        for (AbstractPassengerDefinitionMetadata traveller : travellers) {
            room++;
            String title = this.getContext().getString(R.string.htlRoomOwner, room);
            this.addTravellerView(traveller, title);
		}
	}

}
