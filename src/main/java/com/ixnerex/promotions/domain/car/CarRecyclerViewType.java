/*
 * Binds car promotion campaigns to the shared landing sales row and starts a car search when a row
 * is tapped. The base type fills the common fields. This subclass adds the car icon, shows the
 * agency as the main subtitle only when it is non-blank, and passes the campaign's promotion
 * window to the cars module as the pickup and drop-off dates.
 */
package com.ixnerex.promotions.domain.car;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.cars.CarsApi;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaignRecyclerViewType;
import com.ixnerex.promotions.domain.LandingSalesCampaignViewHolder;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

import java.util.Date;

public class CarRecyclerViewType extends LandingSalesCampaignRecyclerViewType<CarSalesCampaign, CarRecyclerViewType.CarViewHolder> {

	/**
	 * Hands the fragment and configuration to the base type; onItemSelected reads
	 * currentConfiguration again when it starts the search.
	 */
	public CarRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration) {
		setFragmentAndCurrentConfiguration(fragment, currentConfiguration);
	}

	@Override
	protected Class<CarSalesCampaign> getItemClass() {
		return CarSalesCampaign.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.prm_common_landing_sales_campaign_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View row) {
		CarViewHolder holder = new CarViewHolder(row);
		setCommonFields(holder, row);
		// The icon is fixed for this row type, so every holder built here shows the car drawable.
		holder.productTypeImage.setImageResource(R.drawable.prm_car);
		return holder;
	}

	@Override
	public void fillHolderFromItem(CarSalesCampaign carLandingSalesCampaign, CarViewHolder holder) {
		fillCommonFields(carLandingSalesCampaign, holder);
		String carAdditionalInfo = carLandingSalesCampaign.getProduct().getCarAgency();
		// Both branches are needed because holders are recycled. A blank or null agency sets GONE,
		// which hides text left from a previous row and frees its space.
		if (StringUtils.isNotBlank(carAdditionalInfo)) {
			holder.mainSubtitle.setText(carAdditionalInfo);
			holder.mainSubtitle.setVisibility(View.VISIBLE);
		} else {
			holder.mainSubtitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemSelected(CarSalesCampaign selectedItem, View view) {
		// Taps on sold-out campaigns, or taps made while the cars module is unavailable, do
		// nothing. The rental dates come from the campaign's promotion start and end, not from
		// product fields, and the product's destination city code sets where to search.
		if (!selectedItem.isSoldOut() && CarsApi.isAvailable()) {
			Date pickUpDate = CoreDateUtils.parseMapiCreationDate(selectedItem.getPromotionStart());
			Date dropOffDate = CoreDateUtils.parseMapiCreationDate(selectedItem.getPromotionEnd());
			CarsApi.get().startCarListActivity(getContext(), currentConfiguration, selectedItem.getProduct().getDestinationCityCode(), pickUpDate,
					dropOffDate);
		}
	}

	public static class CarViewHolder extends LandingSalesCampaignViewHolder {

		public CarViewHolder(View row) {
			super(row);
		}
	}
}
