/*
 * Shows the booking total with taxes next to the checkout currency mask. One overload can also
 * show a converted destination-currency total whose label opens an explanatory dialog when tapped.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

public class HotelBookingPricesTotalView extends RelativeLayout{

	public HotelBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.htl_booking_total_prices, this, true);
	}
	
	/**
	 * Plain variant that always hides the destination price label, even if an earlier call showed
	 * it.
	 */
	public void setContent(HotelBookingPriceCalculator priceCalculator){
		((TextView)findViewById(R.id.roomTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView)findViewById(R.id.roomTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
		
		TextView destinationPriceLabel = ((TextView)findViewById(R.id.destinationPriceLabel));
		destinationPriceLabel.setVisibility(View.GONE);
	}
	
	
	/**
	 * Shows the same total as the plain variant. A non-null destinationPrice adds a tappable label
	 * with the converted total; a null one hides the label.
	 */
	public void setContent(final Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, final DestinationPrice destinationPrice){
		((TextView)findViewById(R.id.roomTotalPriceCurrency)).setText(priceCalculator.getCheckoutCurrency().getMask());
		((TextView)findViewById(R.id.roomTotalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
		
		TextView destinationPriceLabel = ((TextView)findViewById(R.id.destinationPriceLabel));
		if(destinationPrice != null){
			// The htlCorrespondsTo string is filled with the destination total formatted in the
			// destination currency.
			String destinationPricestr = getResources().getString(R.string.htlCorrespondsTo, Utils.formatPrice(destinationPrice.getCurrency(), destinationPrice.getTotal()));
			destinationPriceLabel.setText(destinationPricestr);
			destinationPriceLabel.setVisibility(View.VISIBLE);
			destinationPriceLabel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog body is the destination price message, hosted by targetFragment
					// with no title.
					AlertDialogFragment.show(targetFragment, null, destinationPrice.getMessage(), getResources().getString(R.string.accept), null, true, true);
				}
			});
		}else{
			destinationPriceLabel.setVisibility(View.GONE);
		}
	}

}
