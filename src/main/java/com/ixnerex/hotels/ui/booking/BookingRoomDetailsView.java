/*
 * Room summary for booking checkout, showing the room title, meal plan, cancellation text, a top
 * message, the price and an optional information icon for the amount paid at the property. Each
 * fillData first calls setDefaultLabels, which inflates the layout and fills the common labels.
 * The first variant shows a preformatted price in one currency and hides the conversion line. The
 * second shows the price in both currencies and the rate for one unit.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.RoomAvailability;

public class BookingRoomDetailsView extends FrameLayout {

	public BookingRoomDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingRoomDetailsView(Context context) {
		super(context);
	}

	public void fillData(final Fragment targetFragment, final String searchCurrencySymbol, final String searchCurrencyTotalPrice,
			final String topMessage, final HotelAvailabilityDetailMapi hotelAvailability, final String destinationPriceAtPropertyDisclaimer) {
		this.setDefaultLabels(hotelAvailability, topMessage);

		// The symbol and amount arrive already formatted and go into htlCurrencyFormat; with only
		// one currency there is no rate, so the conversion line is hidden.
		this.setTextLabel(R.id.price, this.getContext().getString(R.string.htlCurrencyFormat, searchCurrencySymbol, searchCurrencyTotalPrice));
		this.setTextVisibility(R.id.currencyConvertion, false);
		this.setDestinationPriceInformationIcon(targetFragment, destinationPriceAtPropertyDisclaimer);
	}

	public void fillData(final Fragment targetFragment, final int priceInBookingCurrency, final int priceInSearchCurrency, final String topMessage,
			final String searchCurrencySymbol, final ICurrency bookingCurrency, final HotelAvailabilityDetailMapi hotelAvailability,
			final String destinationPriceAtPropertyDisclaimer) {
		this.setDefaultLabels(hotelAvailability, topMessage);

		// The currency mask is used as the booking currency symbol.
		String bookingCurrencySymbol = bookingCurrency.getMask();
		this.setTextLabel(
				R.id.price,
				this.getContext().getString(R.string.htlCurrencyConvertion, searchCurrencySymbol, Utils.formatPrice(priceInSearchCurrency),
						bookingCurrencySymbol, Utils.formatPrice(priceInBookingCurrency)));
		// Rate per unit of search currency, e.g. 150 / 3000 = 0.05; the float cast avoids integer
		// division, which would give 0. Because the division is in float, a zero search price
		// gives Infinity (NaN if both are zero) instead of an exception.
		float usdCurrencyValue = (float) priceInBookingCurrency / priceInSearchCurrency;
		// The same conversion format is reused with "1" as the search amount, so the line shows
		// one search-currency unit against its booking-currency value.
		this.setTextLabel(R.id.currencyConvertion,
				this.getContext().getString(R.string.htlCurrencyConvertion, searchCurrencySymbol, "1", bookingCurrencySymbol, Utils.formatPrice(usdCurrencyValue)));
		this.setTextVisibility(R.id.currencyConvertion, true);
		this.setDestinationPriceInformationIcon(targetFragment, destinationPriceAtPropertyDisclaimer);
	}

	protected void setDefaultLabels(final HotelAvailabilityDetailMapi hotelAvailability, final String topMessage) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation happens here, not in a constructor, so every findViewById in this class
		// depends on this call having run.
		inflater.inflate(R.layout.htl_booking_checkout_room_details, this, true);

		RoomAvailability roomAvailability = hotelAvailability.getSelectedRoomAvailability();
		this.setTextLabel(R.id.rateDescription, roomAvailability.getPenaltyShortDescription());
		// The penalty line is hidden when the room has no short description.
		this.setTextVisibility(R.id.rateDescription, roomAvailability.hasPenaltyShortDescription());

		this.setTextLabel(R.id.roomTitle, this.getContext().getString(R.string.htlBookPriceNightWithName, hotelAvailability.getSelectedRoomPack().getName()));
		this.setTextLabel(R.id.regimeDescriptionLabel, roomAvailability.getMealPlanDescription());
		// The caller's top message goes into the per-night adult price field.
		this.setTextLabel(R.id.adultPricePerNight, topMessage);
	}

	protected void setTextLabel(final int id, final String text) {
		// If setDefaultLabels has not inflated the layout yet, findViewById returns null and
		// setText fails.
		TextView textView = (TextView) this.findViewById(id);
		textView.setText(text);
	}

	private void setTextVisibility(final int id, final boolean visible) {
		TextView textView = (TextView) this.findViewById(id);
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setDestinationPriceInformationIcon(final Fragment targetFragment, final String destinationPriceAtPropertyDisclaimer) {
		ImageView destinationPriceInformationIcon = (ImageView) this.findViewById(R.id.destinationPriceInformationIcon);
		// The icon is shown and clickable only when StringUtils.isNotEmpty accepts the disclaimer;
		// otherwise it is removed from layout with GONE.
		if (StringUtils.isNotEmpty(destinationPriceAtPropertyDisclaimer)) {
			destinationPriceInformationIcon.setVisibility(View.VISIBLE);
			destinationPriceInformationIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog has no title: the disclaimer is its body, with one accept button.
					AlertDialogFragment.show(targetFragment, null, destinationPriceAtPropertyDisclaimer, BookingRoomDetailsView.this.getResources().getString(R.string.accept),
							null, true, true);
				}
			});
		} else {
			destinationPriceInformationIcon.setVisibility(View.GONE);
		}
	}
}
