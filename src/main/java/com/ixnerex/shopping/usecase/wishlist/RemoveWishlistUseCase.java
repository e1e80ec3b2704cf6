/*
 * Deletes one wishlist item through the shared wish list manager. Callers fill the item id,
 * configuration and product type through the setters before running the use case, because
 * doExecute reads all three fields and passes them along unchanged.
 */
package com.ixnerex.shopping.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;

public class RemoveWishlistUseCase extends DefaultAbstractUseCase {
	
	private CurrentConfiguration currentConfiguration;
	private String wishListItemId;
	private ProductType productType;

	@Override
	protected void doExecute() {
		// The manager is fetched from its static accessor on each run instead of being kept in a
		// field.
		WishListManager wishListManager = WishListDespegarManager.get();
		wishListManager.deleteFromWishList(this.wishListItemId, this.currentConfiguration, this.productType);
	}
	
	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public void setWishListItemId(String wishListItemId) {
		this.wishListItemId = wishListItemId;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}
}
