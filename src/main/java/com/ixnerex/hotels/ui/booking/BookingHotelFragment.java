/*
 * Booking screen built on BookingHotelBaseFragment that adds an expandable booking summary,
 * expandable price details, and a header row for the amount paid at the property. Each override
 * calls the base hook first and then updates its own views: buildView fills the summary,
 * buildPrices fills the header and the price details, and a payment change rebuilds the prices.
 * When the base reports a change of expanded section, both expandable views are collapsed.
 */
package com.ixnerex.hotels.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.DestinationPrice;

public class BookingHotelFragment extends BookingHotelBaseFragment {

    private HotelBookingPriceDetailsExpandableView bookingPricesExpandableView;
    private HotelBookingSummaryExpandableView bookingSummaryExpandableView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // buildView, buildPrices and onExpandedSectionChange use these fields, so they must run
        // after this binding.
        this.bookingPricesExpandableView = (HotelBookingPriceDetailsExpandableView) this.findView(R.id.hotel_details_expandable_view);
        this.bookingSummaryExpandableView = (HotelBookingSummaryExpandableView) this.findView(R.id.hotel_summary_expandable_view);
    }

    @Override
    protected void onExpandedSectionChange() {
        super.onExpandedSectionChange();
        // Both extra views are collapsed whenever the base reports that the expanded section
        // changed.
        this.bookingSummaryExpandableView.setCollapsed(true);
        this.bookingPricesExpandableView.setCollapsed(true);
    }

    @Override
    protected void buildView() {
        super.buildView();
        this.bookingSummaryExpandableView.setSummaryDetails(this.hotel, this.priceCalculator, this.hotelSearch, this.hotelBookingLoaderUseCase.getHotelAvailability());
    }

    @Override
    protected void buildPrices() {
        super.buildPrices();
        // The amount paid at the property comes from the selected room pack, so it is refreshed
        // together with the calculator prices.
        this.updateHeaderDestinationPrice(this.hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
        this.bookingPricesExpandableView.setPrices(this.priceCalculator);
    }

    @Override
    protected void updatePrices(NormalizedPayment normalizedPayment) {
        super.updatePrices(normalizedPayment);
        // Running buildPrices again after the base applies the new payment refreshes the header
        // and the price details from the updated calculator.
        this.buildPrices();
    }

    protected void updateHeaderDestinationPrice(final DestinationPrice destinationPriceAtProperty) {
        View destinationPriceLayout = this.findView(R.id.destinationPriceContainer);
        // The header row is shown only when the use case reports a destination price; otherwise it
        // is hidden and the argument is never read, so it may be null in that case.
        if (this.hotelBookingLoaderUseCase.hasSelectedRoomPackDestinationPrice()) {
            TextView destinationPriceCorrespondTextView = (TextView) this.findView(R.id.destinationPriceCorrespond);
            TextView destinationPriceAmountTextView = (TextView) this.findView(R.id.destinationPriceAmount);
            View destinationPriceContainerLayout = this.findView(R.id.destinationPriceContainer);
            destinationPriceCorrespondTextView.setText(this.getResources().getString(R.string.htlAloneCorrespondsTo));
            // The total is formatted with its own currency, which can differ from the booking
            // currency.
            destinationPriceAmountTextView.setText(Utils.formatPrice(destinationPriceAtProperty.getCurrency(), destinationPriceAtProperty.getTotal()));
            destinationPriceContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog title is the payment-at-destination text, the body is the price's
                    // message, and it has a single accept button.
                    AlertDialogFragment.show(BookingHotelFragment.this, BookingHotelFragment.this.getContext().getString(R.string.htlBookingPaymentAtDestination), destinationPriceAtProperty.getMessage(),
                            BookingHotelFragment.this.getResources().getString(R.string.accept), null, true, true);
                }
            });
            destinationPriceLayout.setVisibility(View.VISIBLE);
        } else {
            destinationPriceLayout.setVisibility(View.GONE);
        }
    }

}
