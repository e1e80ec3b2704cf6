/*
 * Binds hotel availability results to list rows. Each row shows the hotel picture, name, stars,
 * review score, price block and amenity icons, plus the single flight set on the adapter. The base
 * adapter's getView produces each row. createViewHolderFromConvertView collects the row's child
 * views into a holder, and fillHolderFromItem writes one HotelAvailability into them, finishing
 * with updateAmenities and loadListAmenities for the icon slots. The shared flight is read for
 * every row, so setFlight must be called before rows are bound. getView also plays an entry
 * animation on rows further down than any animated so far.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.FlightAvailability;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class PackagesHotelAvailabilityAdapter extends BaseHolderArrayAdapter<HotelAvailability, PackagesHotelAvailabilityAdapter.PackagesHotelAvailabilityHolder> {

	/**
	 * Amenity slots left for the hotel's own amenities: all four when no meal-plan icon is shown,
	 * three when the first slot holds it.
	 */
	private static final int MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN = 4;

	private static final int MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN = 3;

	/**
	 * Flight shown on every row. fillHolderFromItem dereferences it directly, so it must be set
	 * through setFlight before any row is filled.
	 */
	private FlightAvailability flight;

	/**
	 * Size string computed once in the constructor from the item's maximum width and height
	 * dimensions, then reused for every row's picture URL.
	 */
	private String hotelImageSize;

	private CurrentConfiguration currentConfiguration;
	
	/**
	 * Highest position animated so far. Starting at 2 means rows 0 to 2 appear without animation.
	 */
	private int lastPosition = 2;

	/**
	 * Uses pkg_cart_list_row as the row layout and fixes the picture size for all rows up front.
	 */
	public PackagesHotelAvailabilityAdapter(final Activity activity, final CurrentConfiguration currentConfiguration) {
		super(activity, R.layout.pkg_cart_list_row);
		this.currentConfiguration = currentConfiguration;
        this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.pkgItemMaxHeight), activity);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Animates only when a new lowest row is reached. After rows up to 5 have shown, showing 4
		// again does nothing, while showing 6 animates it and moves lastPosition to 6.
		if(position > lastPosition){
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			view.startAnimation(animation);
			lastPosition = position;
		}
		return view;
	}

	@Override
	protected void fillHolderFromItem(final HotelAvailability item, final PackagesHotelAvailabilityHolder holder) {

		// The main picture URL is sized with the string computed in the constructor, then loaded
		// with shp_image_placeholder as the placeholder.
		String tbUrl = ShoppingImageUtils.getUrlWithSize(item.getHotel().getMainPicture(), hotelImageSize);
		ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, holder.hotelImage, R.drawable.shp_image_placeholder, getContext(), true, true);

		holder.hotelTitle.setText(item.getHotel().getName());
		holder.starRating.setStars(item.getHotel().getStars());
		holder.displayedPriceMessage.setText(item.getPrice().getDisplayedPriceMessage());
		
		// A non-blank deal description switches to the discounted layout: deal text, best price,
		// and the base price with currency mask struck through, in the taller price container.
		// Otherwise only the best price shows, in the shorter container. Both branches set
		// visibility and height explicitly because a reused row may still carry the other mode's
		// state.
		if (StringUtils.isNotBlank(item.getPrice().getDealDescription())) {
			holder.discountPriceContainer.setVisibility(View.VISIBLE);
			holder.priceOther.setVisibility(View.VISIBLE);
			holder.discountPrice.setText(item.getPrice().getDealDescription());
			holder.priceFinal.setText(Utils.formatPrice(item.getPrice().getBest()));
			holder.priceMaskFinal.setText(item.getPrice().getCurrency().getMask());
			holder.priceOther.setText(item.getPrice().getCurrency().getMask() + Utils.formatPrice(item.getPrice().getBase()));
			// The OR keeps the existing paint flags and only adds strike-through.
			holder.priceOther.setPaintFlags(holder.priceOther.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.pkgSearchResultPriceContainerLarge);
        } else {
			holder.discountPriceContainer.setVisibility(View.GONE);
			holder.priceOther.setVisibility(View.GONE);
			holder.priceFinal.setText(Utils.formatPrice(item.getPrice().getBest()));
			holder.priceMaskFinal.setText(item.getPrice().getCurrency().getMask());
            holder.priceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.pkgSearchResultPriceContainerSmall);
        }
		
		// Route text comes from the outbound leg's origin and destination codes, so it is the same
		// on every row.
		holder.flightTitle.setText(getContext().getString(R.string.pkgFlightFromAndTo, flight.getOutbound().getFrom().getCode(), flight.getOutbound().getTo().getCode()));
		holder.flightStops.setText(flight.getStopsDescription());
		
		// The score badge color depends on the rating value through CartUIUtils. Hotels without a
		// rating hide the badge entirely.
		if (item.getHotel().hasRating()) {
			holder.hotelPoint.setVisibility(View.VISIBLE);
			holder.hotelPoint.setBackgroundColor(getContext().getResources().getColor(CartUIUtils.getRatingColorResId(item.getHotel().getRating())));
			holder.hotelPoint.setText(String.valueOf(item.getHotel().getRating()));
		} else {
			holder.hotelPoint.setVisibility(View.GONE);
		}
		
		// The payment note container is hidden when the description is blank, so no empty strip
		// remains.
		if (StringUtils.isNotBlank(item.getPrice().getPaymentDescription())) {
			holder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
			holder.paymentDescription.setText(item.getPrice().getPaymentDescription());
		} else {
			holder.paymentDescriptionContainer.setVisibility(View.GONE);
		}

		updateAmenities(holder, item);

	}

	@Override
	protected PackagesHotelAvailabilityHolder createViewHolderFromConvertView(final View convertView) {

		// Each lookup casts to the widget type expected in the layout. A different view type under
		// one of these IDs fails here with ClassCastException.
		PackagesHotelAvailabilityHolder holder = new PackagesHotelAvailabilityHolder();
		holder.hotelImage = (ImageView) convertView.findViewById(R.id.pkgHotelImage);
		holder.hotelTitle = (TextView) convertView.findViewById(R.id.pkgHotelTitle);
		holder.starRating = (StarRatingView) convertView.findViewById(R.id.pkgHotelRating);
		holder.hotelPoint = (TextView) convertView.findViewById(R.id.pkgHotelPointValue);
		holder.flightTitle = (TextView) convertView.findViewById(R.id.pkgFlightTitle);
		holder.flightStops = (TextView) convertView.findViewById(R.id.pkgFlightStops);
		holder.priceFinal = (TextView) convertView.findViewById(R.id.pkgPriceFinal);
		holder.priceMaskFinal = (TextView) convertView.findViewById(R.id.pkgPriceMaskFinal);
		holder.discountPrice = (TextView) convertView.findViewById(R.id.pkgDiscountPrice);
		holder.priceOther = (TextView) convertView.findViewById(R.id.pkgPriceOther);
		holder.discountPriceContainer = (FrameLayout) convertView.findViewById(R.id.pkgDiscountPriceContainer);
		holder.paymentDescriptionContainer = (LinearLayout) convertView.findViewById(R.id.pkgPaymentDescriptionContainer);
		holder.paymentDescription = (TextView) convertView.findViewById(R.id.pkgPaymentDescription);
		holder.priceContainer = (RelativeLayout) convertView.findViewById(R.id.pkgPriceContainer);
		holder.amenityImageFirst = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityFirst);
		holder.amenityImageSecond = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenitySecond);
		holder.amenityImageThird = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityThird);
		holder.amenityImageFourth = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityFourth);
		holder.displayedPriceMessage = (TextView) convertView.findViewById(R.id.pkgPriceTitleSecond);
		return holder;
	}

	public FlightAvailability getFlight() {
		return flight;
	}

	public void setFlight(final FlightAvailability flight) {
		this.flight = flight;
	}
	
	/**
	 * Plain cache of a row's child views. Its private fields are reachable from the enclosing
	 * adapter because Java lets an outer class access a nested class's private members.
	 */
	public static class PackagesHotelAvailabilityHolder {
		private ImageView hotelImage;
		private TextView hotelTitle;
		private StarRatingView starRating;
		private TextView hotelPoint;
		private TextView flightTitle;
		private TextView flightStops;
		private TextView priceFinal;
		private TextView priceMaskFinal;
		private TextView discountPrice;
		private TextView priceOther;
		private TextView displayedPriceMessage;
		private ImageView amenityImageFirst;
		private ImageView amenityImageSecond;
		private ImageView amenityImageThird;
		private ImageView amenityImageFourth;
		private FrameLayout discountPriceContainer;
		private LinearLayout paymentDescriptionContainer;
		private TextView paymentDescription;
		private RelativeLayout priceContainer;
	}
	
	/**
	 * Fills the four amenity icon slots. When there is a meal plan and its drawable is available,
	 * the first slot shows that icon and amenities fill slots two to four; otherwise amenities
	 * start at slot one. Example: five main amenities with a meal plan give a limit of 3, filling
	 * slots two, three and four. Two amenities without a meal plan give a limit of 2, filling
	 * slots one and two.
	 */
	private void updateAmenities(final PackagesHotelAvailabilityHolder holder, final HotelAvailability item) {
        List<Amenity> mainAmenities = item.getHotel().getMainAmenities();
        Drawable amenityImageDrawable = null;
        if (HotelsApi.isAvailable()) {
            // The meal plan is shown with the breakfast amenity icon
            amenityImageDrawable = HotelsApi.get().getAmenityDrawable("breakfst");
        }
        // All slots are hidden first so a reused row shows no icons left over from its previous
        // hotel. Only slots that receive a drawable below become visible again.
        holder.amenityImageFirst.setVisibility(View.GONE);
        holder.amenityImageSecond.setVisibility(View.GONE);
        holder.amenityImageThird.setVisibility(View.GONE);
        holder.amenityImageFourth.setVisibility(View.GONE);
        int i;
        ArrayList<ImageView> images;
        // Both a meal plan and a drawable are required. When HotelsApi is unavailable the drawable
        // stays null and the four-slot branch is used.
        if (item.getHotel().getMealPlan() != null && amenityImageDrawable != null) {
            holder.amenityImageFirst.setImageDrawable(amenityImageDrawable);
            holder.amenityImageFirst.setVisibility(View.VISIBLE);

            // Caps the count at the number of free slots so images.get never runs past the list.
            i = mainAmenities.size() < MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN ? mainAmenities.size() : MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN;
            images = Lists.newArrayList(holder.amenityImageSecond, holder.amenityImageThird, holder.amenityImageFourth);
			
		}else{
			i = mainAmenities.size() < MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN ? mainAmenities.size() : MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN;
            images = Lists.newArrayList(holder.amenityImageFirst, holder.amenityImageSecond,holder.amenityImageThird, holder.amenityImageFourth);
		}

        loadListAmenities(i, images, mainAmenities);
	}

	/**
	 * Fills the first topLimit image slots from the first topLimit amenities, looking each one up
	 * by its lowercased ID. topLimit must not exceed either list's size, which updateAmenities
	 * ensures. Nothing is shown when HotelsApi is unavailable.
	 */
	private static void loadListAmenities(final int topLimit, final ArrayList<ImageView> images,final List<Amenity> mainAmenities) {
		if(HotelsApi.isAvailable()){
			for (int i = 0; i < topLimit; i++) {
				ImageView availableAmenityView = images.get(i);
				Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());
				// An amenity with no drawable leaves its slot hidden, and later amenities are not
				// moved into it. If the second of three amenities has no drawable, only slots one
				// and three show.
				if (amenityImageDrawable != null) {
					availableAmenityView.setImageDrawable(amenityImageDrawable);
					availableAmenityView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
