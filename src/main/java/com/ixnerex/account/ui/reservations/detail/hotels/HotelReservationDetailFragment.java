/*
 * Shows the full detail of a hotel reservation and its action-bar actions: map, Skype call and
 * cancellation. updateView takes the loaded reservation from the detail use case and fills guests,
 * total price and, when the hotels module is available, its booking-details view. The reservation
 * is held in a field, so the menu hides the cancel item until it loads. Cancellation is checked
 * twice: isCancellationAllowed decides whether the menu item shows, and isCancelable decides
 * whether to open the cancel screen or explain why it is refused.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.ui.reservations.TravellersDetailView;
import com.ixnerex.account.ui.reservations.detail.flights.AbstractReservationDetailsFragment;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.hotels.HotelReservationDetailUseCase;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;

/**
 * Representa la UI para el detalle de una reserva de hotel
 */
public class HotelReservationDetailFragment extends AbstractReservationDetailsFragment {

	/**
	 * Assigned only in updateView, so it is null before the detail loads.
	 */
	private HotelReservation hotelReservation;

	/**
	 * Muestra el hotel en el mapa.
	 */
	private void showHotelInMap() {
		// With the hotels module unavailable, the map item does nothing.
		if (HotelsApi.isAvailable()) {
			HotelsApi.get().startHotelMapActivity(getActivity(), currentConfiguration, hotelReservation);
		}
	}

	private void showHotelCancelReservation() {
		// When false, a dialog explains the refusal from the reservation's reason instead of
		// opening the cancel screen.
		if (hotelReservation.isCancelable()) {
			HotelCancelReservationActivity.start(getActivity(), currentConfiguration , hotelReservation);
		}	else {
			showNotCancelableReservationReasonMessage();
		}
	}



	@Override
	public Integer getMenuResourceId() {
		return R.menu.acc_hotel_detail_menu;
	}

	/**
	 * Handla los eventos sobre los item del menu de la action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the three items handled here report consumption; any other item falls
		// back to the superclass.
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.menuMap) {
			showHotelInMap();
		} else if (itemId == R.id.skypeCallIcon) {
			this.makeSkypeCallFromActionBar();
		} else if (itemId == R.id.cancelReservation) {
			showHotelCancelReservation();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Muestra el mensaje que indica al usuario que la reserva no puede ser cancelada.
	 */
	public void showNotCancelableReservationReasonMessage() {
		int reasonMsg;
		HotelReservation.TransactionReason reason = hotelReservation.getReason();
		// Calling equals on the constant lets a null reason fall through to the generic message,
		// like any unlisted reason.
		if (HotelReservation.TransactionReason.AFTER_CHECKIN.equals(reason)) {
			reasonMsg = R.string.accHotelCancelValidationCheckIn;
		} else if (HotelReservation.TransactionReason.LAST_MINUTE.equals(reason)) {
			reasonMsg = R.string.accHotelCancelValidationLastMinute;
		} else {
			reasonMsg = R.string.accHotelCancelValidationGenericError;
		}

		AlertDialogFragment.show(this, getString(R.string.accHotelCancelReservationWindowTitle), getString(reasonMsg),
				getString(R.string.close), null, true, true);
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);

		MenuItem menuItem = menu.findItem(R.id.menuMap);
		// Before the reservation loads, the map item keeps the visibility set by the menu
		// resource.
		if (menuItem != null && hotelReservation != null) {
			GeoLocation geoLocation = hotelReservation.getGeoLocation();
			if (geoLocation != null && geoLocation.isValid()) {
				menuItem.setVisible(true);
			} else {
				menuItem.setVisible(false);
			}
		}

		MenuItem menuItemCancelReservation = menu.findItem(R.id.cancelReservation);
		// The cancel item stays hidden until a reservation is loaded.
		if (menuItemCancelReservation != null && hotelReservation != null) {
			menuItemCancelReservation.setVisible(hotelReservation.isCancellationAllowed());
		} else if (menuItemCancelReservation != null) {
			menuItemCancelReservation.setVisible(false);
		}


	}


	@Override
	protected AbstractReservationDetailUseCase createReservationDetailUseCase() {
		return new HotelReservationDetailUseCase();
	}

	@Override
	protected void updateView() {
		super.updateView();
		// The cast relies on the use case from createReservationDetailUseCase holding a
		// HotelReservation.
		hotelReservation = (HotelReservation) reservationDetailUseCase.getReservation();

		TravellersDetailView travellersDetailView = this.findView(R.id.travellersDetail);
		travellersDetailView.setContent(TravellerDetailViewHelper.formatGuestsList(hotelReservation.getRooms()), R.string.accHotelGuests);

		((TextView) this.findView(R.id.totalPriceCurrency)).setText(reservationDetailUseCase.getCurrency().getMask());
		((TextView) this.findView(R.id.totalPrice)).setText(Utils.formatPriceNoDecimals(hotelReservation.getTotalPrice().floatValue()));

		FrameLayout hotelBookingDetailsView = this.findView(R.id.hotelBookingPurchaseDetails);
		// Clearing first keeps repeated updateView calls from stacking booking-detail views.
		hotelBookingDetailsView.removeAllViews();
		if (HotelsApi.isAvailable()) {
			hotelBookingDetailsView.addView(HotelsApi.get().getHotelBookingDetailsView(getActivity(),
					currentConfiguration, hotelReservation));
		}

		// These sections become visible only after their content has been filled.
		this.findView(R.id.travellersContainer).setVisibility(View.VISIBLE);
		this.findView(R.id.totalList).setVisibility(View.VISIBLE);
		this.findView(R.id.detailsTitle).setVisibility(View.VISIBLE);
		this.findView(R.id.hotelBookingPurchaseDetails).setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_hotel_reservation_details_fragment;
	}

}
