/*
 * Replaces the room in an existing cart through the mobile API. The call is built from the cart's
 * id and package dates plus the search's origin, destination and distribution. setCart and
 * setPackageSearch must be called before execution, or doExecute fails on null. The API call's
 * result is not kept.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartData;

public class CartChangeRoomUseCase extends DefaultAbstractUseCase {

	private Cart cart;
	private PackageSearch2 packageSearch;
	private RoomReplaceInCartData roomReplaceInCartData;

	@Override
	protected void doExecute() {
		// The dates come from the cart, not from the search's check-in and check-out.
		PackagesAppModule.getPackagesMobileApiService().changeRoomInCart(cart.getId(), packageSearch.getFromId(), packageSearch.getDestinationId(), packageSearch.getDistribution(), cart.getPackageDates().getDepartureDate(),
			cart.getPackageDates().getReturnDate(), roomReplaceInCartData);
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public void setPackageSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}

	public void setRoomReplaceInCartData(RoomReplaceInCartData roomReplaceInCartData) {
		this.roomReplaceInCartData = roomReplaceInCartData;
	}

}
