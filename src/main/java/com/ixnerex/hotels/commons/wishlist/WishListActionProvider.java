/*
 * Action provider for the wishlist toggle. The first state pairs the unchecked icon with the "add"
 * hint, and the second pairs the checked icon with the "remove" hint. getWishListActionTitle
 * returns the hint that matches a given state.
 */
package com.ixnerex.hotels.commons.wishlist;

import android.content.Context;

import com.ixnerex.commons.android.provider.TwoStateActionProvider;
import com.ixnerex.hotels.R;

public class WishListActionProvider extends TwoStateActionProvider {
	
	public WishListActionProvider(Context context) {
		super(context);
	}
	
	@Override
	protected Integer getFirstStateImageResId() {
		return R.drawable.htl_ic_wishlist_unchecked;
	}
	
	@Override
	protected Integer getFirstStateCheatSheetResId() {
		return R.string.addToWishList;
	}
	
	@Override
	protected Integer getSecondStateImageResId() {
		return R.drawable.htl_ic_wishlist_checked;
	}
	
	@Override
	protected Integer getSecondStateCheatSheetResId() {
		return R.string.removeFromWishList;
	}
	
	/**
	 * When isAdded is true, the item is already in the wishlist, so the title offers removal (the
	 * second state). When it is false, the title offers adding (the first state).
	 */
	public String getWishListActionTitle(boolean isAdded) {
		if (isAdded) {
			return getSecondStateCheatSheet();
		} else {
			return getFirstStateCheatSheet();
		}
	}
	
}
