/*
 * Binds flight promotion campaigns to the shared landing sales row and starts a flight search on
 * tap. Unlike the car row, it looks up an extra subtitle view and shows the airline there, hiding
 * it when blank. On selection it takes the origin and destination cities, the check-in and
 * check-out dates, the flight type and the passenger counts from the product and passes them to
 * the flights module.
 */
package com.ixnerex.promotions.domain.flight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaignRecyclerViewType;
import com.ixnerex.promotions.domain.LandingSalesCampaignViewHolder;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

import java.util.Date;

public class FlightRecyclerViewType extends LandingSalesCampaignRecyclerViewType<FlightSalesCampaign, FlightRecyclerViewType.FlightViewHolder> {

	public FlightRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration) {
		setFragmentAndCurrentConfiguration(fragment, currentConfiguration);
	}

	@Override
	protected Class<FlightSalesCampaign> getItemClass() {
		return FlightSalesCampaign.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.prm_common_landing_sales_campaign_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		FlightViewHolder holder = new FlightViewHolder(view);
		setCommonFields(holder, view);
		holder.productTypeImage.setImageResource(R.drawable.prm_flight);
		// additionalInfo exists only in FlightViewHolder, so it is looked up here after the common
		// fields; fillHolderFromItem expects it to be set.
		holder.additionalInfo = (TextView) findView(view, R.id.promoProductSubtitleDescription);
		return holder;
	}

	@Override
	public void fillHolderFromItem(FlightSalesCampaign flightLandingSalesCampaign, FlightViewHolder holder) {
		fillCommonFields(flightLandingSalesCampaign, holder);
		String flightAdditionalInfo = flightLandingSalesCampaign.getProduct().getAirline();
		// A non-blank airline is shown. A blank or null one sets GONE, so text from a recycled row
		// does not stay visible.
		if (StringUtils.isNotBlank(flightAdditionalInfo)) {
			holder.additionalInfo.setText(flightAdditionalInfo);
			holder.additionalInfo.setVisibility(View.VISIBLE);
		} else {
			holder.additionalInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemSelected(FlightSalesCampaign selectedItem, View view) {
		// Nothing happens for sold-out campaigns or when the flights module is unavailable.
		if (!selectedItem.isSoldOut() && FlightsApi.isAvailable()) {
			FlightSalesItem product = selectedItem.getProduct();
			ICity originCity = product.getOriginCity();
			ICity destinationCity = product.getDestinationCity();
			// Both dates are parsed with the fixed yyyy-MM-dd pattern, unlike the car row, which
			// parses the promotion start and end.
			Date checkinDate = CoreDateUtils.parse(selectedItem.getProduct().getCheckIn(), "yyyy-MM-dd");
			Date checkoutDate = CoreDateUtils.parse(selectedItem.getProduct().getCheckOut(), "yyyy-MM-dd");
			// Passenger counts are passed as adults, infants, then children; keep this order
			// aligned with the flights API parameters.
			FlightsApi.get().startFlightListWithDistribution(getContext(), currentConfiguration,
					originCity, destinationCity, checkinDate, checkoutDate,
					product.getFlightType(), product.getDistribution().getAdult(), product.getDistribution().getInfant(),
					product.getDistribution().getChild());
		}
	}

	public static class FlightViewHolder extends LandingSalesCampaignViewHolder {

		/**
		 * Airline subtitle view, assigned in createViewHolderFromView rather than in the
		 * constructor.
		 */
		public TextView additionalInfo;

		public FlightViewHolder(View row) {
			super(row);
		}
	}
}
