/*
 * Opens the hotel reservation cancellation screen and hosts HotelCancelReservationFragment in it.
 * The static start method puts the current configuration and the reservation into the launching
 * intent under fixed extra names.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Representa la pantalla de cancelación de reserva de un hotel.
 */
public class HotelCancelReservationActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelReservation reservation) {
		Intent intent = new Intent(context, HotelCancelReservationActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The fragment reads its reservation in onCreate under the same name, through
		// HotelCancelReservationFragment.HOTEL_RESERVATION, so the two strings must stay equal.
		intent.putExtra("hotelReservation", reservation);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelCancelReservationFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}
}
