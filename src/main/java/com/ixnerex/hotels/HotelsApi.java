/*
 * Defines the hotel module's public entry points, which other modules call without depending on
 * its implementation: starting hotel screens, building fragments, views, intents, map markers and
 * amenity drawables, and looking up hotel info by id. Callers check isAvailable and then obtain
 * the registered instance through get, both keyed by the module name from BuildConfig.
 */
package com.ixnerex.hotels;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.IAmenity;
import com.ixnerex.hotels.domain.IHotelBookingDetails;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Being abstract, it leaves every method to the concrete hotel module, including those inherited
 * from PriceAlertGridFragmentProvider.
 */
public abstract class HotelsApi extends ModuleApi implements PriceAlertGridFragmentProvider {

	public abstract void startHotelDetailsActivity(Context context, AbstractFragment fragment, String hotelOID, CurrentConfiguration currentConfiguration);

	public abstract AbstractFragment createHotelReviewsXLargeFragment(CurrentConfiguration currentConfiguration, String hotelOID);

	public abstract View getHotelBookingDetailsView(final Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails hotelBookingDetails);

	public abstract void startHotelReviewsActivity(Context context, CurrentConfiguration currentConfiguration, String hotelOID);

	public abstract Drawable getAmenityDrawable(String amenityId);

	public abstract void showAmenityDialog(Fragment fragment, List<IAmenity> amenities);

	public abstract RecyclerViewType getHotelRecyclerViewType(AbstractRecyclerFragment hotelRecyclerFragment, CurrentConfiguration currentConfiguration, Context context);

	public abstract void startHotelMapActivity(Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails bookingDetails);

	public abstract BitmapDescriptor getHotelMarker(boolean selected);

	public abstract void startLandingSalesHotelDetailsActivity(Fragment fragment, String hotelId, CurrentConfiguration currentConfiguration,
			Date startCheckinDate, Date startCheckoutDate, Integer startAdultsQuantity, Integer startChildrenQuantity);

	public abstract Intent createHotelSearchIntent(Context context, CurrentConfiguration currentConfiguration);

	/**
	 * Unlike the overload above, this one prefills the search from plain strings for occupants,
	 * dates and hotel id, whose format is left to the implementation.
	 */
	public abstract Intent createHotelSearchIntent(Context context, String occupants, String checkin, String checkout, String hotelId, CurrentConfiguration currentConfiguration);

	public abstract List<IHotelInfo> getHotelsByOID(Set<String> hotelOIDs);

	/**
	 * Looks up the instance registered under the module name and casts it, so a registration of
	 * any other type would throw ClassCastException here.
	 */
	public static HotelsApi get() {
		return (HotelsApi)ModuleApi.get(BuildConfig.MODULE_NAME);
	}

	/**
	 * Uses the same module-name key as get, so both methods refer to one registration.
	 */
	public static Boolean isAvailable() {
		return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
	}

}
