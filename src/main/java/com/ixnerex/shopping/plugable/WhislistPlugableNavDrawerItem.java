/*
 * Navigation drawer entry that opens the wishlist grid. It is labelled with the wishlist string
 * and a gray heart icon, and sits at medium priority with its class name as the item name.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.wishlist.WishlistGridActivity;

public class WhislistPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

	private static final long serialVersionUID = 1447977236404393152L;

	public WhislistPlugableNavDrawerItem() {
		// Unlike the price alerts drawer item, this item passes a product type to the base class.
		super(ProductType.MY_DESPEGAR, WhislistPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.MEDIUM, WishlistGridActivity.class);
	}

	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		// Starts the grid directly with the current configuration and reports the start as done by
		// returning true.
		WishlistGridActivity.start(context, currentConfiguration);
		return true;
	}

	@Override
	public int getDescriptionRes() {
		return R.string.shpMyWishlist;
	}

	@Override
	public int getIconRes() {
		return R.drawable.shp_heath_medium_gray;
	}
}
