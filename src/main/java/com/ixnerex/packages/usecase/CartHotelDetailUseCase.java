/*
 * Fetches the detail of one hotel in a cart. The request uses the hotel id from hotelAvailability,
 * the cart id, the search's route, exact dates and distribution, plus a cache key, and stores the
 * response for getHotelDetailResponse. hotelAvailability, cart and packageSearch must be set
 * before execution; cacheKey may be left null and is passed as is.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.CartHotelDetailResponse;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.HotelAvailability;

public class CartHotelDetailUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 6873390432731607443L;

	private HotelAvailability hotelAvailability;
	/**
	 * Starts as an empty response so the getter is non-null before execution; the API result
	 * replaces it.
	 */
	private CartHotelDetailResponse hotelDetailResponse = new CartHotelDetailResponse();
	private PackageSearch2 packageSearch;
	private Cart cart;
	private String cacheKey;

	@Override
	protected void doExecute() {

		String hotelId = hotelAvailability.getHotel().getId();
		String cartId = cart.getId();
		// The detail is fetched for the same route, dates and distribution as the search, within
		// the given cart.
		hotelDetailResponse = PackagesAppModule.get().getPackagesMobileApiService().getHotel(cartId, hotelId, packageSearch.getFromId(), packageSearch.getDestinationId(), packageSearch.getExactCheckin(), packageSearch.getExactCheckout(), packageSearch.getDistribution(), cacheKey);
	}

	public HotelAvailability getHotelAvailability() {
		return hotelAvailability;
	}

	public CartHotelDetailResponse getHotelDetailResponse() {
		return hotelDetailResponse;
	}

	public void setHotelAvailability(HotelAvailability hotelAvailability) {
		this.hotelAvailability = hotelAvailability;
	}
	
	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public void setPackageSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

}
