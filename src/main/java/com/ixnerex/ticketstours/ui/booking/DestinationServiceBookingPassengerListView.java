/*
 * Fills the shared travellers list with the generic traveller row type and adds no checks beyond
 * the base class.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.CommonBookingTravellerRowView;
import com.ixnerex.ticketstours.R;

import java.util.List;

/**
 * ViewGroup for destination service bookings that collects the passengers' information, one adult row per passenger.
 * 
 */
public class DestinationServiceBookingPassengerListView extends AbstractBookingTravellersListView {

	/**
	 * @see ViewGroup#ViewGroup(Context, AttributeSet)
	 */
	public DestinationServiceBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see ViewGroup#ViewGroup(Context)
	 */
	public DestinationServiceBookingPassengerListView(Context context) {
		super(context);
	}

	@Override
	protected void addExtraValidation() {
		// no extra validation
	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas) {
		// Rows are added in list order, and an empty list adds none; the label does not depend on
		// the entry, so every row gets the same adult string.
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionMetadatas) {
			addTravellerView(passengerDefinitionMetadata, getResources().getString(R.string.adult));
		}
	}

	@Override
	protected AbstractBookingTravellerRowView createTravellerRowInstance() {
		// Each call returns a new row bound to this view's context.
		return new CommonBookingTravellerRowView(
			getContext());
	}
}
