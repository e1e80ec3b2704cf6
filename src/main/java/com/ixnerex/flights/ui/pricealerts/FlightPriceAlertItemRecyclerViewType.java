/*
 * Fills a price alert list row for a flight. The row shows a flight icon, a header built from
 * origin, destination and trip type, the maximum price, the stay, and a destination city image
 * sized to the row.
 */
package com.ixnerex.flights.ui.pricealerts;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.AbstractPriceAlertItemRecyclerViewType;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertViewHolder;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

import java.util.List;

public class FlightPriceAlertItemRecyclerViewType extends AbstractPriceAlertItemRecyclerViewType {

	public FlightPriceAlertItemRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration, List<ICurrency> currencies) {
		super(fragment, currentConfiguration, currencies);
	}

	@Override
	protected void fillAlertRow(PriceAlert item, PriceAlertViewHolder holder) {

		// Only the first option is read, so each alert must have at least one. Its one-way flag
		// decides whether the header shows ONE_WAY or ROUND_TRIP.
		PriceAlertDetail option = item.getOptions().get(0);
		holder.alertProductIcon.setImageResource(R.drawable.flg_flight_medium_gray);
		
		holder.alertHeader.setText(FlightViewHelper.buildFlightViewHeader(getContext(), item.getRoute().getOriginCityDescription(), item.getRoute().getDestinationCityDescription(), option.isOneWay() ? TripType.ONE_WAY : TripType.ROUND_TRIP));
		
		fillMaxPriceByDay(option.getPrice(), holder.alertPrice, holder.alertPriceCaption, true);
		fillStay(item.getStay(), holder.alertMonthCaption, holder.alertMonthInfo,  holder.alertMonth, holder.alertDurationInfo, holder.alertDuration, false);
		
		// The picture URL is resized to the width and height the base class gives for city images.
		displayAlertImage(holder, ShoppingImageUtils.getUrlWithSize(item.getRoute().getDestinationCity().getPictureUrl(), getCityImageWidth(), getCityImageHeight()));
	}
}
