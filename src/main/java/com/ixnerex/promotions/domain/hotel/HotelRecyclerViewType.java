/*
 * Binds hotel promotion campaigns to a hotel-specific row layout and opens the hotel details
 * screen on tap. Beyond the common fields, each row shows a review score on a coloured background,
 * a star view built by the shopping module, and up to four amenity icons from the hotels module.
 * Because holders are recycled, each bind empties the star container and hides all four amenity
 * slots before filling them for the new item.
 */
package com.ixnerex.promotions.domain.hotel;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaignRecyclerViewType;
import com.ixnerex.promotions.domain.LandingSalesCampaignViewHolder;
import com.ixnerex.shopping.ShoppingApi;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelRecyclerViewType extends LandingSalesCampaignRecyclerViewType<HotelSalesCampaign, HotelRecyclerViewType.HotelViewHolder> {

	/**
	 * Matches the four amenity ImageViews in HotelViewHolder. Raising it without adding slots
	 * would make images.get(i) go out of range.
	 */
	private static final int MAX_NUMBER_OF_AMENITIES = 4;

	public HotelRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration) {
		setFragmentAndCurrentConfiguration(fragment, currentConfiguration);
	}

	@Override
	protected Class<HotelSalesCampaign> getItemClass() {
		return HotelSalesCampaign.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.prm_htl_landing_sales_campaign_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		HotelViewHolder holder = new HotelViewHolder(view);
		setCommonFields(holder, view);
		holder.productTypeImage.setImageResource(R.drawable.prm_hotel);
		// Hotel-only views are looked up after the common fields; the amenity images are found in
		// the holder constructor instead.
		holder.starRatingView = (FrameLayout) findView(view, R.id.promoHotelStarRating);
		holder.hotelPoint = (TextView) findView(view, R.id.promoProductPointValue);
		holder.mainAmenities = (LinearLayout) findView(view, R.id.promoHotelAmenities);
		return holder;
	}

	@Override
	public void fillHolderFromItem(HotelSalesCampaign hotelLandingSalesCampaign, HotelViewHolder holder) {
		HotelSalesItem hotelProduct = hotelLandingSalesCampaign.getProduct();
		fillCommonFields(hotelLandingSalesCampaign, holder);
		// getRating turns a null or non-positive score into 0, so the single > 0 check covers both
		// a missing and an empty rating.
		float rating = hotelProduct.getRating();
		if (rating > 0) {
			holder.hotelPoint.setText(String.valueOf(rating));
			setRatingColor(holder.hotelPoint, rating);
			holder.hotelPoint.setVisibility(View.VISIBLE);
		} else {
			holder.hotelPoint.setVisibility(View.GONE);
		}

		int stars = hotelProduct.getStars();
		// Emptied on every bind so a recycled holder never stacks a new star view on top of the
		// previous row's.
		holder.starRatingView.removeAllViews();
		if (stars > 0) {
			if (ShoppingApi.isAvailable() && ShoppingApi.isAvailable()) {
				holder.starRatingView.addView(ShoppingApi.get().getStarRatingView(getContext(), stars));
				holder.starRatingView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.starRatingView.setVisibility(View.GONE);
		}
		loadAmenities(hotelProduct, holder);
	}

	/**
	 * Picks one of four background colours by lower bound. For example, 9.2 gives colour 1, 7.0
	 * gives colour 2, 5.5 gives colour 3, and 4.9 keeps the default colour 4.
	 */
	private void setRatingColor(TextView hotelPoint, float rating) {
		int colorId = R.color.prmRatingColor4;
		if (rating >= 9) {
			colorId = R.color.prmRatingColor1;
		} else if (rating >= 7) {
			colorId = R.color.prmRatingColor2;
		} else if (rating >= 5) {
			colorId = R.color.prmRatingColor3;
		}
		hotelPoint.setBackgroundResource(colorId);
	}

	/**
	 * Shows at most MAX_NUMBER_OF_AMENITIES icons, in list order; six amenities show the first
	 * four, and two show two. A slot whose name has no drawable stays hidden, so gaps can appear.
	 * With no amenities, or without the hotels module, the whole strip is INVISIBLE, which keeps
	 * its space in the layout.
	 */
	private void loadAmenities(HotelSalesItem hotelSalesItem, HotelViewHolder holder) {
		cleanOldAmenities(holder);
		List<String> amenities = hotelSalesItem.getAmenities();
		int maxAmenities = 0;
		if (amenities.size() < MAX_NUMBER_OF_AMENITIES) {
			maxAmenities = amenities.size();
		} else {
			maxAmenities = MAX_NUMBER_OF_AMENITIES;
		}
		if (HotelsApi.isAvailable() && maxAmenities > 0) {
			holder.mainAmenities.setVisibility(View.VISIBLE);
			for (int i = 0; i < maxAmenities; i++) {
				ImageView availableAmenityView = holder.images.get(i);
				// Names are lower-cased before the lookup, so the drawable mapping is matched on
				// lower-case names.
				Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(amenities.get(i).toLowerCase());
				if (amenityImageDrawable != null) {
					availableAmenityView.setImageDrawable(amenityImageDrawable);
					availableAmenityView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			holder.mainAmenities.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides every slot, not just those the new item will use, so icons from a previous row do not
	 * survive recycling.
	 */
	private void cleanOldAmenities(HotelViewHolder holder) {
		for (int i = 0; i < MAX_NUMBER_OF_AMENITIES; i++) {
			ImageView view = holder.images.get(i);
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemSelected(HotelSalesCampaign selectedItem, View view) {
		// Dates are parsed as yyyy-MM-dd. The fragment itself, rather than a context, goes to the
		// details screen along with the hotel id and the product's distribution count.
		if (selectedItem.isSoldOut() == false && HotelsApi.isAvailable()) {
			Date checkinDate = CoreDateUtils.parse(selectedItem.getProduct().getCheckIn(), "yyyy-MM-dd");
			Date checkoutDate = CoreDateUtils.parse(selectedItem.getProduct().getCheckOut(), "yyyy-MM-dd");
			HotelsApi.get().startLandingSalesHotelDetailsActivity(getAbstractRecyclerFragment(), selectedItem.getProduct().getHotelId(),
					currentConfiguration, checkinDate, checkoutDate, selectedItem.getProduct().getDistribution(), null);
		}
	}

	public static class HotelViewHolder extends LandingSalesCampaignViewHolder {

		public TextView hotelPoint;
		public FrameLayout starRatingView;
		public LinearLayout mainAmenities;

		public ImageView firstAmenitie;
		public ImageView secondAmenitie;
		public ImageView thirdAmenitie;
		public ImageView fourthAmenitie;
		/**
		 * The four slots in fixed order. loadAmenities indexes into this list, so it must hold at
		 * least MAX_NUMBER_OF_AMENITIES views.
		 */
		public ArrayList<ImageView> images;

		public HotelViewHolder(View row) {
			super(row);
			firstAmenitie = (ImageView) row.findViewById(R.id.promoHotelImageAmenityFirst);
			secondAmenitie = (ImageView) row.findViewById(R.id.promoHotelImageAmenitySecond);
			thirdAmenitie = (ImageView) row.findViewById(R.id.promoHotelImageAmenityThird);
			fourthAmenitie = (ImageView) row.findViewById(R.id.promoHotelImageAmenityFourth);
			images = Lists.newArrayList(firstAmenitie, secondAmenitie, thirdAmenitie, fourthAmenitie);
		}
	}

}
