/*
 * Binds one hotel availability result to a reusable list row. createViewHolderFromConvertView
 * looks up the row's child views once and keeps them in a holder. fillHolderFromItem then writes
 * the hotel's name, stars, amenity icons, payment text, rating, image and prices into those views.
 * The HOTEL_NEW_LIST_EXPERIMENT variant picks the styling: variant A hides missing pieces with
 * INVISIBLE, shows distance and adjusts the name padding, while other variants use GONE and colour
 * the rating. Each optional view gets its visibility set on every path, so a recycled row never
 * keeps state from the item it showed before.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.analytics.HotelsExperiment;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public abstract class HotelAvailabilityItemHelper {

	/**
	 * Number of amenity icon slots in the row layout; updateAmenities fills at most this many.
	 */
	private static final int MAX_NUMBER_OF_AMENITIES = 4;
	
	/**
	 * Crea y completa un HotelAvailabilityHolder
	 * @param convertView, view del item sobre el cual se tomaran los elementos
	 * @return
	 */
	public static HotelAvailabilityHolder createViewHolderFromConvertView(View convertView) {
		// Each cast assumes the view under that id in the row layout has that type; a mismatch
		// throws ClassCastException here rather than while binding. Call this once per inflated
		// row and reuse the holder with fillHolderFromItem.
		HotelAvailabilityHolder holder = new HotelAvailabilityHolder();
		holder.setImage((ImageView) convertView.findViewById(R.id.image));
		holder.setName((TextView) convertView.findViewById(R.id.name));
		holder.setAddress((TextView) convertView.findViewById(R.id.address));
		holder.setRating((StarRatingView) convertView.findViewById(R.id.rating));
		holder.setDiscountPrice((TextView) convertView.findViewById(R.id.discountPrice));
		holder.setAmenityRow(convertView.findViewById(R.id.amenityRow));
		holder.setFirstAmenity((ImageView) convertView.findViewById(R.id.firstAmenity));
		holder.setSecondAmenity((ImageView) convertView.findViewById(R.id.secondAmenity));
		holder.setThirdAmenity((ImageView) convertView.findViewById(R.id.thirdAmenity));
		holder.setFourthAmenity((ImageView) convertView.findViewById(R.id.fourthAmenity));
		holder.setDiscountPriceCurrency((TextView) convertView.findViewById(R.id.discountPriceCurrency));
		holder.setDiscountMobileOnly((TextView) convertView.findViewById(R.id.discountMobileOnly));
		holder.setDiscountDivider(convertView.findViewById(R.id.discountDivider));
		holder.setMobileOnlyIcon((ImageView) convertView.findViewById(R.id.mobileOnlyIcon));
		holder.setDiscountLabelRowView(convertView.findViewById(R.id.discountLabelRow));
		holder.setFullPrice((TextView) convertView.findViewById(R.id.fullPrice));
		holder.setFullPriceCurrency((TextView) convertView.findViewById(R.id.fullPriceCurrency));
		holder.setPoints((TextView) convertView.findViewById(R.id.points));
		holder.setPercentage((TextView) convertView.findViewById(R.id.percentage));
		holder.setPaymentDescription((TextView) convertView.findViewById(R.id.paymentDescription));
		return holder;
	}
	
	/**
	 * Completa los campos del holder con acorde al item del adapter
	 * @param item
	 * @param holder
	 * @param resourcesLocator
	 * @param hotelImageSize
	 * @param configuration
	 * @param context
	 */
	public static void fillHolderFromItem(HotelAvailabilityMapi item, HotelAvailabilityHolder holder, HotelsResourcesLocator resourcesLocator, String hotelImageSize, CurrentConfiguration configuration, Context context) {
		// The item must carry a hotel and the holder must come from
		// createViewHolderFromConvertView, since every getter result below is dereferenced without
		// a null check.
		BaseHotelMapi hotel = item.getHotel();
		TextView name = holder.getName();
		name.setText(hotel.getName());
		holder.getRating().setStars(hotel.getStars());
		TextView points = holder.getPoints();
		
		// Amenities and payment text are set the same way for both variants; updateAmenities reads
		// the experiment variant itself to choose the icon set.
		updateAmenities(holder, hotel, resourcesLocator);
		holder.getPaymentDescription().setText(item.getPaymentDescription());
		
		// Variant A is the new list style; any other variant, including no assignment, takes the
		// else branch.
		if (DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))){
			
			if (hotel.shouldShowRating()) {
				points.setText(ScoreFormatter.formatReviewTag(hotel.getRating(), context));
				points.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the score's space, so the row layout does not
				// shift between hotels with and without a rating.
				points.setVisibility(View.INVISIBLE);
			}
			
			Integer distance = item.getDistance();
			TextView address = holder.getAddress();
			
			// In this variant the address view shows the formatted distance; with no distance it
			// collapses entirely.
			if (distance != null) {
				address.setText(Utils.formatDistance(distance));
				address.setVisibility(View.VISIBLE);
			} else {
				address.setVisibility(View.GONE);
			}
			
			// The URL is built from the main picture, the requested size and the configuration;
			// hotel_tomorrow_default is the placeholder shown until the image loads.
			String tbUrl = ShoppingImageUtils.buildImageUrl(hotel.getMainPicture(), hotelImageSize,
					configuration);
			ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.getImage(), R.drawable.hotel_tomorrow_default, null, true,
					true);
			
			/* Seteo precio total de habitacion, si es que existe
			 */
			PriceMapi hotelPrice = item.getPrice();
			TextView discountPriceCurrency = holder.getDiscountPriceCurrency();
			TextView discountPrice = holder.getDiscountPrice();
			// The best price and its currency mask are shown only when a price exists and reports
			// a best value; otherwise both stay INVISIBLE to keep their space.
			if (hotelPrice != null && hotelPrice.hasBest()) {
				discountPriceCurrency.setText(hotelPrice.getCurrency().getMask());
				discountPrice.setText(Utils.formatPrice(hotelPrice.getBest()));
				discountPriceCurrency.setVisibility(View.VISIBLE);
				discountPrice.setVisibility(View.VISIBLE);
			} else {
				discountPriceCurrency.setVisibility(View.INVISIBLE);
				discountPrice.setVisibility(View.INVISIBLE);
			}
			
			/* consulta si tiene descuento extra para movil */
			View discountLabelRowView = holder.getDiscountLabelRowView();
			TextView percentage = holder.getPercentage();
			TextView discountMobileOnly = holder.getDiscountMobileOnly();
			/* por default que no sea visible */
			discountMobileOnly.setVisibility(View.INVISIBLE);
			// The mobile-only text was reset to INVISIBLE just above, so only the mobile-discount
			// case turns it on. The name's right padding switches between two dimension resources
			// depending on whether the discount row is shown. Left, top and bottom padding keep
			// their current values.
			if (hotelPrice != null && hotelPrice.hasDiscount()) {
				discountLabelRowView.setVisibility(View.VISIBLE);
				percentage.setText(Utils.formatDiscountPercentage(hotelPrice.getDiscountPercentage()));
				ImageView mobileOnlyIcon = holder.getMobileOnlyIcon();
				if (hotelPrice.hasMobileDiscount()) {			
					discountMobileOnly.setVisibility(View.VISIBLE);
					mobileOnlyIcon.setVisibility(View.VISIBLE);
				} else {
					mobileOnlyIcon.setVisibility(View.GONE);
				}
				/* Ajusta padding para descuento */
				name.setPadding(name.getPaddingLeft(), name.getPaddingTop(), context.getResources().getDimensionPixelSize(R.dimen.htlNameWithTagPaddingRight), name.getPaddingBottom());				
			} else {
				/* Ajusta padding para no-descuento */
				name.setPadding(name.getPaddingLeft(), name.getPaddingTop(), context.getResources().getDimensionPixelSize(R.dimen.htlNameNoTagPaddingRight), name.getPaddingBottom());
				
				/* resetea valores */
				percentage.clearAnimation();
				discountLabelRowView.setVisibility(View.INVISIBLE);
			}
			
			/* set precio de lista */
			TextView fullPrice = holder.getFullPrice();
			TextView fullPriceCurrency = holder.getFullPriceCurrency();
			
			// The list price is drawn struck through by OR-ing STRIKE_THRU_TEXT_FLAG into the
			// existing paint flags, so other flags on the view are kept.
			if (hotelPrice != null && hotelPrice.hasBase()) {
				fullPrice.setVisibility(View.VISIBLE);
				fullPriceCurrency.setVisibility(View.VISIBLE);
				fullPrice.setText(Utils.formatPrice(hotelPrice.getBase()));
				fullPriceCurrency.setText(hotelPrice.getCurrency().getMask());

				fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				fullPrice.setVisibility(View.INVISIBLE);
				fullPriceCurrency.setVisibility(View.INVISIBLE);
			}
		} else {
			/* lectura de imagen con transicion */
			String tbUrl = ShoppingImageUtils.buildImageUrl(hotel.getMainPicture(), hotelImageSize,
					configuration);
			
			// Other variants load the image with a transition and the shp_image_placeholder
			// drawable.
			ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, holder.getImage(), R.drawable.shp_image_placeholder, context, true, true);
			
			if (hotel.shouldShowRating()) {
				points.setText(ScoreFormatter.format(hotel.getRating()));
				// The score background follows the rating band chosen in setRatingColor.
				setRatingColor(points, hotel.getRating());
				points.setVisibility(View.VISIBLE);
			} else {
				points.setVisibility(View.GONE);
			}

			/* Seteo precio total de habitacion, si es que existe
			 */
			PriceMapi hotelPrice = item.getPrice();
			TextView discountPriceCurrency = holder.getDiscountPriceCurrency();
			TextView discountPrice = holder.getDiscountPrice();
			if (hotelPrice != null && hotelPrice.hasBest()) {
				discountPriceCurrency.setText(hotelPrice.getCurrency().getMask());
				discountPrice.setText(Utils.formatPrice(hotelPrice.getBest()));
				discountPriceCurrency.setVisibility(View.VISIBLE);
				discountPrice.setVisibility(View.VISIBLE);
			} else {
				discountPriceCurrency.setVisibility(View.GONE);
				discountPrice.setVisibility(View.GONE);
			}
			
			/* consulta si tiene descuento extra para movil */
			View discountLabelRowView = holder.getDiscountLabelRowView();
			View discountDivider = holder.getDiscountDivider();
			TextView percentage = holder.getPercentage();
			TextView discountMobileOnly = holder.getDiscountMobileOnly();
			
			// All three discount views start as GONE, so only a price with a discount makes the
			// row and divider visible.
			discountLabelRowView.setVisibility(View.GONE);
			discountDivider.setVisibility(View.GONE);
			discountMobileOnly.setVisibility(View.GONE);
			if (hotelPrice != null && hotelPrice.hasDiscount()) {
				ImageView mobileOnlyIcon = holder.getMobileOnlyIcon();
				discountLabelRowView.setVisibility(View.VISIBLE);
				discountDivider.setVisibility(View.VISIBLE);
				percentage.setText(Utils.formatDiscountPercentage(hotelPrice.getDiscountPercentage()));
				if (hotelPrice.hasMobileDiscount()) {			
					mobileOnlyIcon.setVisibility(View.VISIBLE);
					discountMobileOnly.setVisibility(View.VISIBLE);
				} else {
					mobileOnlyIcon.setVisibility(View.GONE);
				}
			} else {
				/* resetea valores */
				percentage.clearAnimation();
				discountLabelRowView.setVisibility(View.GONE);
			}
			
			/* set precio de lista */
			TextView fullPrice = holder.getFullPrice();
			TextView fullPriceCurrency = holder.getFullPriceCurrency();
			
			// Same struck-through list price as variant A, but a missing base price collapses the
			// views with GONE.
			if (hotelPrice != null && hotelPrice.hasBase()) {
				fullPrice.setVisibility(View.VISIBLE);
				fullPriceCurrency.setVisibility(View.VISIBLE);
				fullPrice.setText(Utils.formatPrice(hotelPrice.getBase()));
				fullPriceCurrency.setText(hotelPrice.getCurrency().getMask());

				fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				fullPrice.setVisibility(View.GONE);
				fullPriceCurrency.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Actualizo los codigos de iconos de amenities en los items de la lista de hoteles
	 * @param holder, objeto de HotelAvailabilityHolder
	 */
	private static void updateAmenities(HotelAvailabilityHolder holder, BaseHotelMapi hotel,
			HotelsResourcesLocator resourcesLocator) {

		// topLimit ends as the smaller of the slot count and the amenity count. For example, 2
		// amenities give topLimit 2, so the third and fourth slots stay GONE.
		int topLimit = MAX_NUMBER_OF_AMENITIES;
		ImageView firstAmenity = holder.getFirstAmenity();
		ImageView secondAmenity = holder.getSecondAmenity();
		ImageView thirdAmenity = holder.getThirdAmenity();
		ImageView fourthAmenity = holder.getFourthAmenity();
		
		// All four slots are hidden first, so a recycled row drops icons from a hotel with more
		// amenities.
		firstAmenity.setVisibility(View.GONE);
		secondAmenity.setVisibility(View.GONE);
		thirdAmenity.setVisibility(View.GONE);
		fourthAmenity.setVisibility(View.GONE);
		
		// The hotel must return a non-null list here, since its size is read directly.
		List<Amenity> mainAmenities = hotel.getMainAmenities();

		ArrayList<ImageView> images = Lists.newArrayList(firstAmenity, secondAmenity, thirdAmenity, fourthAmenity);

		if (mainAmenities.size() < MAX_NUMBER_OF_AMENITIES) {
			topLimit = mainAmenities.size();
		}

		// The amenity row is made visible only when there is at least one amenity to try.
		if (topLimit > 0) {
			holder.getAmenityRow().setVisibility(View.VISIBLE);
		}
		
		for (int i=0 ; i < topLimit ; i++) {
			ImageView availableAmenityView = images.get(i);
			Integer amenityImageDrawableResId;

			// Variant A looks up list-specific icons; both lookups use the amenity id in lower
			// case.
			if (DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
				amenityImageDrawableResId = resourcesLocator.getAmenityForListResourceId(mainAmenities.get(i).getId().toLowerCase());
			} else {
				amenityImageDrawableResId = resourcesLocator.getAmenityResourceId(mainAmenities.get(i).getId().toLowerCase());
			}
			
			// If the locator has no drawable for an amenity, that slot stays GONE; slot i is
			// always tied to amenity i, so later amenities do not move into it.
			if (amenityImageDrawableResId != null) {
				availableAmenityView.setImageResource(amenityImageDrawableResId);
				availableAmenityView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Picks the score background from four bands: 9 and above uses colour 1, 7 up to 9 uses colour
	 * 2, 5 up to 7 uses colour 3, and anything lower uses colour 4. For example, 7.5 gives colour
	 * 2 and 4.9 gives colour 4.
	 */
	private static void setRatingColor(TextView hotelPoint, float rating) {
		int colorId = R.color.htlRatingColor4;
		if (rating  >= 9) {
			colorId = R.color.htlRatingColor1;
		} else if (rating  >= 7) {
			colorId = R.color.htlRatingColor2;
		} else if (rating  >= 5) {
			colorId = R.color.htlRatingColor3;
		}
		hotelPoint.setBackgroundResource(colorId);
	}
}
