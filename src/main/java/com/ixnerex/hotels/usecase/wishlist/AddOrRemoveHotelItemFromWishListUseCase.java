/*
 * Adds a hotel to the wish list or removes it, depending on a flag the caller sets. The caller
 * supplies the item id and the current wish-listed state, then executes. Adding passes this object
 * to the wish list manager, which gets the item from createWishListItem and returns the new
 * wish-list entry id. Removing deletes by that id and then clears it.
 */
package com.ixnerex.hotels.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

public class AddOrRemoveHotelItemFromWishListUseCase extends DefaultAbstractUseCase implements WishListManager.AddWishListProcessor {

    private static final long serialVersionUID = -2882793412084989169L;

    protected CurrentConfiguration currentConfiguration;
    /**
     * Chooses the branch in doExecute: true deletes, false adds. It is not flipped after
     * execution, so the caller must update it.
     */
    private boolean isWishListed;
    protected String itemId;
    /**
     * Entry id used for deletion. It is set from the add result, or through setWishListItemId when
     * the item was already wish-listed.
     */
    private String wishListItemId;

    public AddOrRemoveHotelItemFromWishListUseCase(final CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    protected void doExecute() {
        final WishListManager wishListManager = WishListDespegarManager.get();
        if (isWishListed) {
            wishListManager.deleteFromWishList(wishListItemId, this.currentConfiguration, getProductType());
            wishListItemId = null;
        } else {
            wishListItemId = wishListManager.addItemToWishList(this, this.currentConfiguration, getProductType());
        }
    }

    public void setItemId(final String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setIsItemWishListed(final boolean isWishListed) {
        this.isWishListed = isWishListed;
    }

    public String getWishListItemId() {
        return wishListItemId;
    }

    public void setWishListItemId(final String wishListItemId) {
        this.wishListItemId = wishListItemId;
    }

    @Override
    public ItemToAddToWishList createWishListItem() {
        final ItemToAddToWishList itemToAdd = new ItemToAddToWishList();
        itemToAdd.setId(itemId);
        // The product type is stored as the alias the mapper gives for HOTEL, not as the enum
        // itself.
        itemToAdd.setProductType(WishlistProductTypeMapper.getInstance().getProductAlias(ProductType.HOTEL));
        return itemToAdd;
    }

    public ProductType getProductType() {
        return ProductType.HOTEL;
    }
}
