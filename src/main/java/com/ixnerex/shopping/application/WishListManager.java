/*
 * Contract for adding, removing and checking wishlist items. Callers pass small callbacks that
 * build the item to add or supply the id to look up, so the work can be deferred to the
 * implementation.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;

public interface WishListManager {
	
	/**
	 * Supplies the id to look up in checkWishlistStatus; the shown implementation treats null as
	 * nothing to check.
	 */
	public interface ObtainWishListidProcessor {
		public String obtainWishListid();
	}

	public interface AddWishListProcessor {
		public ItemToAddToWishList createWishListItem();
	}

	public String addItemToWishList(AddWishListProcessor addWishListProcessor, CurrentConfiguration currentConfiguration, ProductType productType);
	
	public void deleteFromWishList(String wishListItemId, CurrentConfiguration currentConfiguration, ProductType productType);
	
	public String checkWishlistStatus(ObtainWishListidProcessor obtainWishListidProcessor, ProductType productType);

}
