/*
 * Implements the HotelsApi entry points that other modules use to reach hotel screens, views and
 * data. Most methods start an activity, or return a fragment, intent, view or recycler type.
 * Several first build a HotelSearch or a small domain object from caller-supplied values and hand
 * it to the hotel UI. The rest resolve drawables and map markers, or delegate to the mobile hotels
 * API service held by HotelsAppModule. The class keeps no state, so each call stands alone.
 */
package com.ixnerex.hotels.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.IAmenity;
import com.ixnerex.hotels.domain.IHotelBookingDetails;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.ui.AmenitiesAlertDialogFragment;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.HotelDetailsXLargeFragment;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.TravellerDetailViewHelper;
import com.ixnerex.hotels.ui.booking.HotelBookingDetailsView;
import com.ixnerex.hotels.ui.map.HotelMapActivity;
import com.ixnerex.hotels.ui.pricealerts.HotelPriceAlertsGridFragment;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsXLargeFragment;
import com.ixnerex.hotels.ui.wishlist.HotelWishListRecyclerViewType;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class HotelsApiImpl extends HotelsApi {

	@Override
	public void startHotelReviewsActivity(Context context, CurrentConfiguration currentConfiguration, String hotelId) {
		HotelReviewsActivity.start(context, currentConfiguration, hotelId);
	};

	@Override
	public AbstractFragment createHotelReviewsXLargeFragment(CurrentConfiguration currentConfiguration, String hotelId) {
		return HotelReviewsXLargeFragment.newInstance(hotelId, currentConfiguration, true);
	};

	@Override
	public Drawable getAmenityDrawable(String amenityCode) {
		// A new locator is created on each call and maps the amenity code to a resource id. The
		// drawable is loaded against the application context, not a caller context.
		HotelsResourcesLocator hotelsResourcesLocator = new HotelsResourcesLocator();
		Context applicationContext = CoreAndroidApplication.get().getApplicationContext();
		return ContextCompat.getDrawable(applicationContext, hotelsResourcesLocator.getAmenityResourceId(amenityCode));
	}

	@Override
	public void startHotelDetailsActivity(Context context, AbstractFragment fragment, String hotelId, CurrentConfiguration currentConfiguration) {
		// On 10-inch landscape screens the details are shown as an XLarge fragment tied to the
		// given fragment, built from an availability created from the id. Every other screen
		// starts HotelDetailsActivity.
		if (ScreenUtils.is10InchesLand()) {
			HotelDetailsXLargeFragment.show(fragment, currentConfiguration, HotelDomainUtils.createHotelAvailabilityMapi(hotelId));
		} else {
			HotelDetailsActivity.start(context, hotelId, currentConfiguration);
		}
	}

	@Override
	public void startLandingSalesHotelDetailsActivity(Fragment fragment, String hotelId, CurrentConfiguration currentConfiguration, Date checkIn, Date checkout,
			Integer adultQuantity, Integer minorQuantity) {

		// The search type is LANDING_SALES. Long.parseLong throws NumberFormatException for a null
		// or non-numeric hotelId.
		HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.LANDING_SALES);
		hotelSearch.setHotelId(Long.parseLong(hotelId));
		hotelSearch.setCheckin(checkIn);
		hotelSearch.setCheckout(checkout);
		// Adult and minor counts are set only when non-null, so a null argument leaves whatever
		// value HotelSearch already holds.
		if (adultQuantity != null) {
			hotelSearch.setAdultCount(adultQuantity);
		}
		if (minorQuantity != null) {
			hotelSearch.setMinorCount(minorQuantity);
		}

		// The hotel list is started from the fragment with the prepared search, and null as its
		// last argument.
		HotelListActivity.start(fragment, currentConfiguration, hotelSearch, null);
	}

	@Override
	public View getHotelBookingDetailsView(Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails bookingDetails) {
		HotelBookingDetailsView hotelDetailsInfo = new HotelBookingDetailsView(context);
		// Room, hotel and search parts are set in that order on a vertically stacked layout.
		hotelDetailsInfo.setOrientation(LinearLayout.VERTICAL);

		// The room section combines the room names with an availability line built from the meal
		// plan, the refundability and the penalty time limit in hours.
		hotelDetailsInfo.setRoom(bookingDetails.getRoomNames(context),
				TravellerDetailViewHelper.buildRoomAvailability(context, bookingDetails.getMealPlanDescription(),
						bookingDetails.isRefundable(), bookingDetails.getTimeLimitBeforePenaltyInHours()), false);

		hotelDetailsInfo.setHotel(currentConfiguration, TravellerDetailViewHelper.buildHotel(bookingDetails.getAddress(), bookingDetails.getPicture(),
				bookingDetails.getHotelName(), bookingDetails.getHotelStarRating()));

		// This search carries only the booking's check-in and check-out dates.
		HotelSearch hotelSearch = TravellerDetailViewHelper.buildHotelSearch(bookingDetails.getCheckInDate(), bookingDetails.getCheckOutDate());
		hotelDetailsInfo.setHotelSearch(hotelSearch);

		return hotelDetailsInfo;
	}

	@Override
	public void showAmenityDialog(Fragment fragment, List<IAmenity> iamenities) {
		// Each IAmenity is cast to Amenity. A null list shows the dialog with an empty list, and
		// any element that is not an Amenity throws ClassCastException.
		List<Amenity> amenities = Lists.newArrayList();
		if (iamenities != null) {
			for (IAmenity iamenity : iamenities) {
				amenities.add((Amenity) iamenity);
			}
		}
		AmenitiesAlertDialogFragment.show(fragment, amenities);
	}

	@Override
	public void startHotelMapActivity(Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails hotelBookingDetails) {

		// Builds a minimal availability holding only the hotel info needed by the map
		HotelAvailabilityMapi hotelAvailabilityMapi = new HotelAvailabilityMapi();
		// Only stars, location, main picture, name and id are copied from the booking details.
		HotelMapi hotelMapi = new HotelMapi();
		hotelMapi.setStars(hotelBookingDetails.getHotelStarRating());
		hotelMapi.setGeoLocation(hotelBookingDetails.getGeoLocation());
		hotelMapi.setMainPicture(hotelBookingDetails.getPicture());
		hotelMapi.setName(hotelBookingDetails.getHotelName());
		hotelMapi.setId(hotelBookingDetails.getHotelId());
		hotelAvailabilityMapi.setHotel(hotelMapi);

		HotelMapActivity.startDetail(context, currentConfiguration, hotelAvailabilityMapi);
	}

	@Override
	public List<IHotelInfo> getHotelsByOID(Set<String> hotelsOids) {
		// Each call goes to the app module's mobile hotels service; nothing is cached here.
		HotelsAppModule appModule = HotelsAppModule.get();
		return appModule.getMobileHotelsApiService().getHotelsByOID(hotelsOids);
	}

	@Override
	public BitmapDescriptor getHotelMarker(boolean isSelected) {
		// A selected hotel gets the deep-blue pin, any other hotel the blue one.
		return BitmapDescriptorFactory.fromResource(isSelected ? R.drawable.htl_pinhotel_deepblue : R.drawable.htl_pinhotel_blue);
	}

	@Override
	public Intent createHotelSearchIntent(Context context, String occupants, String checkinString, String checkoutString, String hotelId,
			CurrentConfiguration currentConfiguration) {
		// The occupants string is used twice: once as the distribution text and once parsed as the
		// adult count, so "2" yields distribution "2" and two adults. A non-numeric value makes
		// parseInt throw NumberFormatException.
		HotelSearch hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
		hotelSearch.setDistribution(occupants);
		hotelSearch.setAdultCount(Integer.parseInt(occupants));
		// Both dates must be in day-month-year form with dashes, as the pattern shows.
		hotelSearch.setCheckin(DateUtils.parse(checkinString, "dd-MM-yyyy"));
		hotelSearch.setCheckout(DateUtils.parse(checkoutString, "dd-MM-yyyy"));
		hotelSearch.setHotelId(Long.parseLong(hotelId));

		// The returned intent opens the hotel list set up to show details for the given hotel id.
		return HotelListActivity.getStartIntentWithDetails(context, currentConfiguration, hotelSearch);
	}

	@Override
	public Intent createHotelSearchIntent(Context context, CurrentConfiguration currentConfiguration) {
		// This overload takes no search values and opens the hotel search screen instead.
		return HotelSearchActivity.getStartIntent(context, currentConfiguration);
	}

	@Override
	public RecyclerViewType getHotelRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration,
			Context context) {
		// A new recycler view type is created on every call, bound to the given fragment and
		// context.
		return new HotelWishListRecyclerViewType(fragment, currentConfiguration, context);
	}

	@Override
	public Class getPriceAlertGridFragment() {
		// Returns the fragment class, not an instance; the caller creates the instance.
		return HotelPriceAlertsGridFragment.class;
	}
}
