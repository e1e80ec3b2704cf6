/*
 * Fetches hotel room availabilities for a cart and picks the room marked as selected as the
 * default. doExecute sends the cart id and the search's origin, destination, exact dates and
 * distribution to the packages mobile API. It then replaces items and cart with what the response
 * carries and runs setupDefaultItem on the new items. setCart and setPackageSearch must be called
 * before execution.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.CartHotelRoomsResponse;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.List;

public class CartHotelRoomsAvailabilitiesUseCase extends BaseMapiMultiResponseUseCase {

	private PackageSearch2 packageSearch;
	private Cart cart;
	private List<RoomAvailability> items;
	private RoomAvailability itemDefault;
	private CartHotelRoomsResponse cartHotelRoomsResponse;

	/**
	 * Returns null, so this use case supplies no sorting value to its base class.
	 */
	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}

	@Override
	protected void doExecute() {

		// The request reads cart.getId() here, before cart is overwritten with the response's cart
		// a few lines below.
		cartHotelRoomsResponse = PackagesAppModule.getPackagesMobileApiService().getCartHotelRoomsAvailabilities(cart.getId(), packageSearch.getFromId(), packageSearch.getDestinationId(),
				packageSearch.getExactCheckin(), packageSearch.getExactCheckout(), packageSearch.getDistribution());

		items = cartHotelRoomsResponse.getItems();
		cart = cartHotelRoomsResponse.getCart();
		setupDefaultItem(getItems());
	}

	public void setupDefaultItem(List<RoomAvailability> rooms) {

		boolean findRecommended = false;

		// Stops at the first room whose isSelected is true. With no selected room or an empty
		// list, itemDefault keeps whatever value it already had.
		for (int i = 0; !findRecommended && i < rooms.size(); i++) {
			if (rooms.get(i).isSelected()) {
				findRecommended = true;
				setItemDefault(rooms.get(i));
			}
		}
	}

	public List<RoomAvailability> getItems() {
		return items;
	}

	public RoomAvailability getItemDefault() {
		return itemDefault;
	}

	public void setItemDefault(RoomAvailability itemDefault) {
		this.itemDefault = itemDefault;
	}

	public void setItems(List<RoomAvailability> items) {
		this.items = items;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	public void setPackageSearch(PackageSearch2 search) {
		this.packageSearch = search;
	}

}
