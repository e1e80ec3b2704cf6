/*
 * Binds one hotel price alert row in a recycler list from the alert's first option: the maximum
 * price, the stay, an optional star rating, and a header and image. The header and image come from
 * the hotel's info when the option has it, and from the route's destination city otherwise. The
 * hotel image size is worked out once in the constructor from a dimension resource.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.AbstractPriceAlertItemRecyclerViewType;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertViewHolder;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

import java.util.List;

public class HotelPriceAlertItemRecyclerViewType extends AbstractPriceAlertItemRecyclerViewType {
	
	private String hotelImageSize;

	public HotelPriceAlertItemRecyclerViewType(AbstractRecyclerFragment<?> fragment, CurrentConfiguration currentConfiguration,
			List<ICurrency> currencies) {
		super(fragment, currentConfiguration, currencies);
		// Worked out once per view type, not once per row, and used for every hotel image URL.
		hotelImageSize = ImageSize.getImageSizeForWidthDimen(getContext(), R.dimen.largeItemListImageSizeWidth).toString();
	}

	@Override
	protected void fillAlertRow(PriceAlert priceAlert, PriceAlertViewHolder holder) {
		// Only the first option is shown; an alert with an empty options list would throw
		// IndexOutOfBoundsException here.
		PriceAlertDetail option = priceAlert.getOptions().get(0);
		holder.alertProductIcon.setImageResource(R.drawable.htl_hotel_medium_gray);
		fillMaxPriceByDay(option.getPrice(), holder.alertPrice, holder.alertPriceCaption, false);
		fillStay(priceAlert.getStay(), holder.alertMonthCaption, holder.alertMonthInfo, holder.alertMonth, holder.alertDurationInfo, holder.alertDuration,
				true);

		// Holders are reused, so the undefined case resets the stars to 1; INVISIBLE, unlike GONE,
		// keeps the row's space so rows stay aligned.
		if (option.isHotelRatingStarDefined()) {
			holder.rating.setVisibility(View.VISIBLE);
			holder.rating.setStars(option.getMinStarsAsInt());
		} else {
			holder.rating.setStars(1);
			holder.rating.setVisibility(View.INVISIBLE);
		}
		// A hotel alert shows the hotel's name and main picture; a city alert shows the city's
		// description and picture sized to the city image width and height.
		if (option.getHotelInfo() != null) {
			holder.alertHeader.setText(option.getHotelInfo().getName());
			displayAlertImage(holder, ShoppingImageUtils.buildImageUrl(option.getHotelInfo().getMainPicture(), hotelImageSize, getCurrentConfiguration()));
		} else {
			holder.alertHeader.setText(priceAlert.getRoute().getDestinationCityDescription());
			displayAlertImage(holder, ShoppingImageUtils.getUrlWithSize(priceAlert.getRoute().getDestinationCity().getPictureUrl(), getCityImageWidth(), getCityImageHeight()));
		}
	}
}
