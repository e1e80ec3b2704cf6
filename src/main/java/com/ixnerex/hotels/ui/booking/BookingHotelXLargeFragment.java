/*
 * Large-screen booking layout. The price breakdown view hides its own total, and a separate total
 * view shows it along with the destination price. After the base builds the view, the details
 * scroll to the bottom, and a payment change rebuilds both price views.
 */
package com.ixnerex.hotels.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.hotels.R;

public class BookingHotelXLargeFragment extends BookingHotelBaseFragment {

	private HotelBookingPricesView bookingSummaryView;
	private HotelBookingPricesTotalView totalPriceView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bookingSummaryView = (HotelBookingPricesView) this.findView(R.id.hotelBookingPrices);
		// The total is hidden here because totalPriceView shows it, so it does not appear twice.
		this.bookingSummaryView.setShowTotalPrice(false);
		this.totalPriceView = (HotelBookingPricesTotalView) this.findView(R.id.hotelBookingTotalPrice);

	}

	@Override
	protected void buildView() {
		super.buildView();
		ScrollView scrollView = (ScrollView) this.findView(R.id.bookingDetailsScrollView);
		// Scrolls after the base has filled the content, so the bottom is the filled end.
		AndroidUtils.scrollToBottom(scrollView);
	}

	@Override
	protected void buildPrices() {
		super.buildPrices();
		// Unlike the breakdown, the total view also gets the fragment and the selected room pack's
		// destination price.
		this.totalPriceView.setContent(this, this.priceCalculator, this.hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
		this.bookingSummaryView.setContent(this.priceCalculator);
	}

	@Override
	protected void updatePrices(NormalizedPayment normalizedPayment) {
		super.updatePrices(normalizedPayment);
		this.buildPrices();
	}

}
